// Stand-in for Minecraft's net.minecraft.client.renderer.entity.RenderManager: only what this project calls.
// It keeps the view it is given; it has no entity renderers, so it draws nothing.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.gui.FontRenderer;
import net.minecraft.world.World;
import net.minecraft.client.renderer.culling.ICamera;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.entity.Entity;

public class RenderManager {
   private World field_78722_g;
   private FontRenderer field_78736_p;
   private Entity field_78734_h;
   private Entity field_147941_i;
   private GameSettings field_78733_k;
   private float field_78735_i;
   private double field_78725_b;
   private double field_78726_c;
   private double field_78723_d;

   public void func_180597_a(World world, FontRenderer font, Entity viewEntity, Entity pointedEntity, GameSettings settings, float partialTicks) {
      this.field_78722_g = world;
      this.field_78736_p = font;
      this.field_78734_h = viewEntity;
      this.field_147941_i = pointedEntity;
      this.field_78733_k = settings;
      this.field_78735_i = partialTicks;
   }

   public void func_178628_a(double x, double y, double z) {
      this.field_78725_b = x;
      this.field_78726_c = y;
      this.field_78723_d = z;
   }

   /** Whether the entity's renderer would draw it; there are no renderers. */
   public boolean func_178635_a(Entity entity, ICamera camera, double x, double y, double z) {
      return false;
   }

   /** Whether the entity's renderer draws a second pass; there are no renderers. */
   public boolean func_188390_b(Entity entity) {
      return false;
   }

   public void func_188388_a(Entity entity, float partialTicks, boolean debug) {
   }

   public void func_188389_a(Entity entity, float partialTicks) {
   }
}
