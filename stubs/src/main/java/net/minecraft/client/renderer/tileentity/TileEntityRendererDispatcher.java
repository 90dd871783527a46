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

   private World field_147550_f;
   private TextureManager field_147553_e;
   private FontRenderer field_147557_n;
   private Entity field_147551_g;
   private RayTraceResult field_190057_j;
   private float field_147565_h;

   public void func_190056_a(World world, TextureManager textures, FontRenderer font, Entity entity, RayTraceResult hit, float partialTicks) {
      this.field_147550_f = world;
      this.field_147553_e = textures;
      this.field_147557_n = font;
      this.field_147551_g = entity;
      this.field_190057_j = hit;
      this.field_147565_h = partialTicks;
   }
}
