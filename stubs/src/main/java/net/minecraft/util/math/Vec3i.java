// Stand-in for Minecraft's net.minecraft.util.math.Vec3i: only what this project calls.
package net.minecraft.util.math;

public class Vec3i {
   private final int x;
   private final int y;
   private final int z;

   public Vec3i(int x, int y, int z) {
      this.x = x;
      this.y = y;
      this.z = z;
   }

   public int func_177958_n() {
      return x;
   }

   public int func_177956_o() {
      return y;
   }

   public int func_177952_p() {
      return z;
   }
}
