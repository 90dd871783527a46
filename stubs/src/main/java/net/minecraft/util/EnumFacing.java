// Stand-in for Minecraft's net.minecraft.util.EnumFacing: only what this project calls.
package net.minecraft.util;

public enum EnumFacing {
   DOWN(0, -1, 0),
   UP(0, 1, 0),
   NORTH(0, 0, -1),
   SOUTH(0, 0, 1),
   WEST(-1, 0, 0),
   EAST(1, 0, 0);

   public static final EnumFacing[] field_82609_l = values();

   private final int x;
   private final int y;
   private final int z;

   private EnumFacing(int x, int y, int z) {
      this.x = x;
      this.y = y;
      this.z = z;
   }

   public int func_82601_c() {
      return x;
   }

   public int func_96559_d() {
      return y;
   }

   public int func_82599_e() {
      return z;
   }
}
