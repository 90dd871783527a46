// Stand-in for Minecraft's net.minecraft.util.math.BlockPos: only what this project calls.
package net.minecraft.util.math;

public class BlockPos {
   private final int x;
   private final int y;
   private final int z;

   public BlockPos(int x, int y, int z) {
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

   public boolean equals(Object other) {
      if (!(other instanceof BlockPos)) {
         return false;
      }
      BlockPos pos = (BlockPos) other;
      return x == pos.x && y == pos.y && z == pos.z;
   }

   public int hashCode() {
      return (y + z * 31) * 31 + x;
   }

   public String toString() {
      return "BlockPos{x=" + x + ", y=" + y + ", z=" + z + "}";
   }

   public static class MutableBlockPos extends BlockPos {
      public MutableBlockPos() {
         super(0, 0, 0);
      }
   }
}
