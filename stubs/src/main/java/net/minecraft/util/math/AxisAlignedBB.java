// Stand-in for Minecraft's net.minecraft.util.math.AxisAlignedBB: only what this project calls.
package net.minecraft.util.math;

public class AxisAlignedBB {
   public final double field_72340_a;
   public final double field_72338_b;
   public final double field_72339_c;
   public final double field_72336_d;
   public final double field_72337_e;
   public final double field_72334_f;

   public AxisAlignedBB(double x1, double y1, double z1, double x2, double y2, double z2) {
      this.field_72340_a = Math.min(x1, x2);
      this.field_72338_b = Math.min(y1, y2);
      this.field_72339_c = Math.min(z1, z2);
      this.field_72336_d = Math.max(x1, x2);
      this.field_72337_e = Math.max(y1, y2);
      this.field_72334_f = Math.max(z1, z2);
   }

   public double func_72320_b() {
      return (field_72336_d - field_72340_a + field_72337_e - field_72338_b + field_72334_f - field_72339_c) / 3.0;
   }
}
