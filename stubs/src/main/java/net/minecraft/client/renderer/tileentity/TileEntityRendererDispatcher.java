// Stand-in for Minecraft's net.minecraft.client.renderer.tileentity.TileEntityRendererDispatcher: only what this project calls.
package net.minecraft.client.renderer.tileentity;

import net.minecraft.client.gui.FontRenderer;
import net.minecraft.world.World;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.entity.Entity;
import net.minecraft.util.math.RayTraceResult;

public class TileEntityRendererDispatcher {
   public static TileEntityRendererDispatcher field_147556_a = new TileEntityRendererDispatcher();
   public static double field_147554_b;
   public static double field_147555_c;
   public static double field_147552_d;

   private World world;
   private TextureManager textureManager;
   private FontRenderer fontRenderer;
   private Entity entity;
   private RayTraceResult hitResult;
   private float partialTicks;

   /**
    * The game also works out the viewing entity's interpolated position and angles here; this stub
    * only stores the arguments.
    */
   public void func_190056_a(World world, TextureManager textures, FontRenderer font, Entity entity, RayTraceResult hit, float partialTicks) {
      this.world = world;
      this.textureManager = textures;
      this.fontRenderer = font;
      this.entity = entity;
      this.hitResult = hit;
      this.partialTicks = partialTicks;
   }

   /** The stand-in has no tile entity renderers, so nothing is drawn. */
   public void func_180546_a(net.minecraft.tileentity.TileEntity tileEntity, float partialTicks, int destroyStage) {
   }
}
