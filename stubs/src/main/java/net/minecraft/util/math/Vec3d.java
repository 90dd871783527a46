// Stand-in for Minecraft's net.minecraft.util.math.Vec3d: only what this project calls.
package net.minecraft.util.math;

public class Vec3d {
   public final double field_72450_a;
   public final double field_72448_b;
   public final double field_72449_c;

   public Vec3d(double x, double y, double z) {
      this.field_72450_a = x == -0.0D ? 0.0D : x;
      this.field_72448_b = y == -0.0D ? 0.0D : y;
      this.field_72449_c = z == -0.0D ? 0.0D : z;
   }

   public boolean equals(Object other) {
      if (!(other instanceof Vec3d)) {
         return false;
      }
      Vec3d v = (Vec3d) other;
      return Double.compare(v.field_72450_a, field_72450_a) == 0 && Double.compare(v.field_72448_b, field_72448_b) == 0
         && Double.compare(v.field_72449_c, field_72449_c) == 0;
   }

   public int hashCode() {
      long a = Double.doubleToLongBits(field_72450_a);
      long b = Double.doubleToLongBits(field_72448_b);
      long c = Double.doubleToLongBits(field_72449_c);
      int h = (int) (a ^ a >>> 32);
      h = 31 * h + (int) (b ^ b >>> 32);
      return 31 * h + (int) (c ^ c >>> 32);
   }

   public String toString() {
      return "(" + field_72450_a + ", " + field_72448_b + ", " + field_72449_c + ")";
   }
}
