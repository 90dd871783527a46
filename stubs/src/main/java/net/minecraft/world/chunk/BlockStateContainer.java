// Stand-in for Minecraft's net.minecraft.world.chunk.BlockStateContainer: only what this project calls.
// It keeps the 4096 states of a section. The game's network and save forms hold block-state ids,
// which the stand-in does not have, so those four methods are not available here.
package net.minecraft.world.chunk;

import net.minecraft.block.state.IBlockState;
import net.minecraft.init.Blocks;
import net.minecraft.network.PacketBuffer;

public class BlockStateContainer {
   private final IBlockState[] states = new IBlockState[4096];

   /** Index of x, y, z: x in bits 0-3, z in bits 4-7, y in bits 8-11. */
   public IBlockState func_186016_a(int x, int y, int z) {
      return func_186015_a(y << 8 | z << 4 | x);
   }

   public void func_186013_a(int x, int y, int z, IBlockState state) {
      func_186014_b(y << 8 | z << 4 | x, state);
   }

   /** A place never set holds air, as in the game's container. */
   protected IBlockState func_186015_a(int index) {
      return states[index] == null ? Blocks.field_150350_a.func_176223_P() : states[index];
   }

   protected void func_186014_b(int index, IBlockState state) {
      states[index] = state;
   }

   public void func_186010_a(PacketBuffer buf) {
      throw new UnsupportedOperationException("no block-state ids in the stand-in");
   }

   public void func_186009_b(PacketBuffer buf) {
      throw new UnsupportedOperationException("no block-state ids in the stand-in");
   }

   public int func_186018_a() {
      throw new UnsupportedOperationException("no block-state ids in the stand-in");
   }

   public NibbleArray func_186017_a(byte[] blockIds, NibbleArray data) {
      throw new UnsupportedOperationException("no block-state ids in the stand-in");
   }

   public void func_186019_a(byte[] blockIds, NibbleArray data, NibbleArray extra) {
      throw new UnsupportedOperationException("no block-state ids in the stand-in");
   }
}
