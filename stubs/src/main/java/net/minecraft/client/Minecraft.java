// Stand-in for Minecraft's net.minecraft.client.Minecraft: only what this project calls.
// The instance made last is the one func_71410_x returns; its thread is the client thread.
package net.minecraft.client;

import java.util.ArrayDeque;
import java.util.Queue;

import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.renderer.BlockRendererDispatcher;
import net.minecraft.client.renderer.EntityRenderer;
import net.minecraft.client.renderer.color.BlockColors;
import net.minecraft.client.renderer.color.ItemColors;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.IResourceManager;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.entity.Entity;
import net.minecraft.util.Timer;
import net.minecraft.util.math.RayTraceResult;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Minecraft {
   private static final Logger field_147123_G = LogManager.getLogger();
   private static Minecraft field_71432_P;

   private final Timer field_71428_T = new Timer();
   private final Queue<Runnable> field_152351_aB = new ArrayDeque<Runnable>();
   private final Thread field_152352_aC = Thread.currentThread();

   public GameSettings field_71474_y = new GameSettings();
   public TextureManager field_71446_o = new TextureManager();
   public EntityRenderer field_71460_t = new EntityRenderer();
   public FontRenderer field_71466_p;
   public EntityPlayerSP field_71439_g;
   public Entity field_147125_j;
   public RayTraceResult field_71476_x;

   private IResourceManager field_110451_am;
   private RenderManager field_175616_W = new RenderManager();
   private BlockRendererDispatcher field_175618_aM = new BlockRendererDispatcher();
   private BlockColors field_184127_aH = new BlockColors();
   private ItemColors field_184128_aI = new ItemColors();
   private Entity field_175622_Z;

   public Minecraft() {
      field_71432_P = this;
   }

   public static Minecraft func_71410_x() {
      return field_71432_P;
   }

   public boolean func_152345_ab() {
      return Thread.currentThread() == field_152352_aC;
   }

   public TextureManager func_110434_K() {
      return field_71446_o;
   }

   public IResourceManager func_110442_L() {
      return field_110451_am;
   }

   public RenderManager func_175598_ae() {
      return field_175616_W;
   }

   public BlockRendererDispatcher func_175602_ab() {
      return field_175618_aM;
   }

   public Entity func_175606_aa() {
      return field_175622_Z;
   }

   public BlockColors func_184125_al() {
      return field_184127_aH;
   }

   public ItemColors getItemColors() {
      return field_184128_aI;
   }

   /** Looked up by name; the stand-in has no display to resize. */
   private void func_175604_i() {
   }
}
