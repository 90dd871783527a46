// Stand-in for Minecraft's net.minecraft.entity.Entity: only what this project calls.
package net.minecraft.entity;

import net.minecraft.util.math.AxisAlignedBB;

public class Entity {
   public double field_70165_t;
   public double field_70163_u;
   public double field_70161_v;
   public float field_70130_N = 0.6F;
   public float field_70131_O = 1.8F;
   private AxisAlignedBB field_70121_D = new AxisAlignedBB(0, 0, 0, 0, 0, 0);

   public void func_70107_b(double x, double y, double z) {
      this.field_70165_t = x;
      this.field_70163_u = y;
      this.field_70161_v = z;
      float half = this.field_70130_N / 2.0F;
      this.field_70121_D = new AxisAlignedBB(x - half, y, z - half, x + half, y + this.field_70131_O, z + half);
   }

   public AxisAlignedBB func_174813_aQ() {
      return field_70121_D;
   }

   /** Forge: the box the frustum check uses. */
   public AxisAlignedBB func_184177_bl() {
      return func_174813_aQ();
   }

   /** In range when nearer than 64 times the box's mean edge (at least one block). */
   public boolean func_145770_h(double x, double y, double z) {
      double dx = field_70165_t - x, dy = field_70163_u - y, dz = field_70161_v - z;
      double edge = field_70121_D.func_72320_b();
      double range = (Double.isNaN(edge) || edge == 0.0 ? 1.0 : edge) * 64.0;
      return dx * dx + dy * dy + dz * dz < range * range;
   }

   /** Whether this entity rides, or is ridden by, the other; stand-in entities ride nothing. */
   public boolean func_184215_y(Entity other) {
      return false;
   }

   /** Forge: entities draw in the first render pass. */
   public boolean shouldRenderInPass(int pass) {
      return pass == 0;
   }
}
