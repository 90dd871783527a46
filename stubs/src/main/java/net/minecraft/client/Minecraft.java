// Stand-in for Minecraft's net.minecraft.client.Minecraft: only what this project calls.
// The instance made last is the one func_71410_x returns; its thread is the client thread.
package net.minecraft.client;

import java.util.ArrayDeque;
import java.util.Queue;

import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.multiplayer.WorldClient;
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
   private static final Logger LOGGER = LogManager.getLogger();
   private static Minecraft instance;

   private final Timer timer = new Timer();
   /**
    * Nothing in this stub adds to or runs this queue; the game's client runs queued tasks from its
    * main loop.
    */
   private final Queue<Runnable> scheduledTasks = new ArrayDeque<Runnable>();
   private final Thread thread = Thread.currentThread();

   public GameSettings field_71474_y = new GameSettings();
   public TextureManager field_71446_o = new TextureManager();
   public EntityRenderer field_71460_t = new EntityRenderer();
   public FontRenderer field_71466_p;
   public EntityPlayerSP field_71439_g;
   public Entity field_147125_j;
   public WorldClient field_71441_e;
   public RayTraceResult field_71476_x;

   private IResourceManager resourceManager;
   private RenderManager renderManager = new RenderManager();
   private BlockRendererDispatcher blockRenderDispatcher = new BlockRendererDispatcher();
   private BlockColors blockColors = new BlockColors();
   private ItemColors itemColors = new ItemColors();
   private Entity renderViewEntity;

   /**
    * The game's constructor takes the launch configuration and sets up much of the client from it;
    * this one only records itself as the instance.
    */
   public Minecraft() {
      instance = this;
   }

   public static Minecraft func_71410_x() {
      return instance;
   }

   public boolean func_152345_ab() {
      return Thread.currentThread() == thread;
   }

   public TextureManager func_110434_K() {
      return field_71446_o;
   }

   public IResourceManager func_110442_L() {
      return resourceManager;
   }

   public RenderManager func_175598_ae() {
      return renderManager;
   }

   public BlockRendererDispatcher func_175602_ab() {
      return blockRenderDispatcher;
   }

   public Entity func_175606_aa() {
      return renderViewEntity;
   }

   public BlockColors func_184125_al() {
      return blockColors;
   }

   public ItemColors getItemColors() {
      return itemColors;
   }

   /** Looked up by name; the stand-in has no display to resize. */
   private void func_175604_i() {
   }
}
