// Stand-in for Minecraft's net.minecraft.client.renderer.culling.Frustum: only what this project calls.
package net.minecraft.client.renderer.culling;

import net.minecraft.util.math.AxisAlignedBB;

public class Frustum implements ICamera {
   /** Read by type and by name. */
   private ClippingHelper clippingHelper;
   private double field_78550_b;
   private double field_78551_c;
   private double field_78549_d;

   public Frustum(ClippingHelper clippingHelper) {
      this.clippingHelper = clippingHelper;
   }

   public void func_78547_a(double x, double y, double z) {
      this.field_78550_b = x;
      this.field_78551_c = y;
      this.field_78549_d = z;
   }

   public boolean func_78546_a(AxisAlignedBB box) {
      return clippingHelper.func_78553_b(box.field_72340_a - field_78550_b, box.field_72338_b - field_78551_c, box.field_72339_c - field_78549_d,
            box.field_72336_d - field_78550_b, box.field_72337_e - field_78551_c, box.field_72334_f - field_78549_d);
   }
}
