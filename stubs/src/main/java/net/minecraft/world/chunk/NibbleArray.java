// Stand-in for Minecraft's net.minecraft.world.chunk.NibbleArray: only what this project calls.
package net.minecraft.world.chunk;

public class NibbleArray {
   private final byte[] data = new byte[2048];

   public int func_177480_a(int index) {
      int b = data[index >> 1];
      return (index & 1) == 0 ? b & 15 : b >> 4 & 15;
   }

   public void func_177482_a(int index, int value) {
      int i = index >> 1;
      data[i] = (byte) ((index & 1) == 0 ? data[i] & 240 | value & 15 : data[i] & 15 | (value & 15) << 4);
   }
}
