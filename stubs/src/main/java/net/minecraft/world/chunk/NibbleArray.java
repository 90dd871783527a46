// Stand-in for Minecraft's net.minecraft.world.chunk.NibbleArray: only what this project calls.
package net.minecraft.world.chunk;

public class NibbleArray {
   private final byte[] field_76585_a = new byte[2048];

   public int func_177480_a(int index) {
      int b = field_76585_a[index >> 1];
      return (index & 1) == 0 ? b & 15 : b >> 4 & 15;
   }

   public void func_177482_a(int index, int value) {
      int i = index >> 1;
      field_76585_a[i] = (byte) ((index & 1) == 0 ? field_76585_a[i] & 240 | value & 15 : field_76585_a[i] & 15 | (value & 15) << 4);
   }
}
