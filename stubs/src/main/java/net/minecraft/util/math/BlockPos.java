// Stand-in for Minecraft's net.minecraft.util.math.BlockPos: only what this project calls.
package net.minecraft.util.math;

public class BlockPos extends Vec3i {
   public BlockPos(int x, int y, int z) {
      super(x, y, z);
   }

   /**
    * Unlike the game's Vec3i equals, which matches any Vec3i with the same coordinates, this gives
    * false for a Vec3i that is not a BlockPos.
    */
   public boolean equals(Object other) {
      if (!(other instanceof BlockPos)) {
         return false;
      }
      BlockPos pos = (BlockPos) other;
      return func_177958_n() == pos.func_177958_n() && func_177956_o() == pos.func_177956_o() && func_177952_p() == pos.func_177952_p();
   }

   public int hashCode() {
      return (func_177956_o() + func_177952_p() * 31) * 31 + func_177958_n();
   }

   public String toString() {
      return "BlockPos{x=" + func_177958_n() + ", y=" + func_177956_o() + ", z=" + func_177952_p() + "}";
   }

   public static class MutableBlockPos extends BlockPos {
      private int mutableX;
      private int mutableY;
      private int mutableZ;

      public MutableBlockPos() {
         super(0, 0, 0);
      }

      public MutableBlockPos func_181079_c(int x, int y, int z) {
         mutableX = x;
         mutableY = y;
         mutableZ = z;
         return this;
      }

      public int func_177958_n() {
         return mutableX;
      }

      public int func_177956_o() {
         return mutableY;
      }

      public int func_177952_p() {
         return mutableZ;
      }
   }
}
