// Stand-in for Minecraft's net.minecraft.entity.Entity: only what this project calls.
package net.minecraft.entity;

import net.minecraft.command.ICommandSender;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.Vec3d;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.World;

public class Entity implements ICommandSender {
   public double field_70165_t;
   public double field_70161_v;
   public World field_70170_p;

   public void setPosition(double x, double y, double z) {
      field_70165_t = x;
      field_70163_u = y;
      field_70161_v = z;
   }

   /** Entities other than players ignore what they are told and may run no command. */
   public void func_145747_a(ITextComponent component) {
   }

   public boolean func_70003_b(int permissionLevel, String commandName) {
      return false;
   }

   public World func_130014_f_() {
      return field_70170_p;
   }

   public Vec3d func_174791_d() {
      return new Vec3d(field_70165_t, field_70163_u, field_70161_v);
   }

   /** Whether this entity rides, or is ridden by, the other; stand-in entities ride nothing. */
   public boolean func_184215_y(Entity other) {
      return false;
   }

   /** Forge: entities draw in the first render pass. */
   public boolean shouldRenderInPass(int pass) {
      return pass == 0;
   }

   private AxisAlignedBB boundingBox;

   public AxisAlignedBB func_174813_aQ() {
      return boundingBox;
   }

   public void func_174826_a(AxisAlignedBB box) {
      boundingBox = box;
   }

   /** The box other entities collide with; most entities have none. */
   public AxisAlignedBB func_70046_E() {
      return null;
   }

   public double field_70163_u;
   public float field_70130_N = 0.6F;
   public float field_70131_O = 1.8F;

   /** Moves the entity and its box (width by height, standing on the position). */
   public void func_70107_b(double x, double y, double z) {
      this.field_70165_t = x;
      this.field_70163_u = y;
      this.field_70161_v = z;
      float half = this.field_70130_N / 2.0F;
      func_174826_a(new AxisAlignedBB(x - half, y, z - half, x + half, y + this.field_70131_O, z + half));
   }

   /** Forge: the box the frustum check uses. */
   public AxisAlignedBB func_184177_bl() {
      AxisAlignedBB box = func_174813_aQ();
      return box != null ? box : new AxisAlignedBB(field_70165_t, field_70163_u, field_70161_v, field_70165_t, field_70163_u, field_70161_v);
   }

   /** In range when nearer than 64 times the box's mean edge (one block without a box). */
   public boolean func_145770_h(double x, double y, double z) {
      double dx = field_70165_t - x, dy = field_70163_u - y, dz = field_70161_v - z;
      double edge = func_174813_aQ() == null ? 1.0 : func_174813_aQ().func_72320_b();
      double range = (Double.isNaN(edge) || edge == 0.0 ? 1.0 : edge) * 64.0;
      return dx * dx + dy * dy + dz * dz < range * range;
   }
}
