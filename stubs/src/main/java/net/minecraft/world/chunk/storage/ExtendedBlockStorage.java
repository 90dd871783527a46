// Stand-in for Minecraft's net.minecraft.world.chunk.storage.ExtendedBlockStorage: only what this project calls.
package net.minecraft.world.chunk.storage;

import net.minecraft.world.chunk.BlockStateContainer;
import net.minecraft.world.chunk.NibbleArray;
import net.minecraft.block.state.IBlockState;

public class ExtendedBlockStorage {
   /** The section's states, found by type. */
   private BlockStateContainer data = new BlockStateContainer();
   private final int yBase;
   private final NibbleArray blockLight = new NibbleArray();
   private final NibbleArray skyLight;

   public ExtendedBlockStorage(int y, boolean storeSkylight) {
      this.yBase = y;
      this.skyLight = storeSkylight ? new NibbleArray() : null;
   }

   public int func_76662_d() {
      return yBase;
   }

   public IBlockState func_177485_a(int x, int y, int z) {
      return data.func_186016_a(x, y, z);
   }

   public void func_177484_a(int x, int y, int z, IBlockState state) {
      data.func_186013_a(x, y, z, state);
   }

   public BlockStateContainer func_186049_g() {
      return data;
   }

   /** Block light. */
   public NibbleArray func_76661_k() {
      return blockLight;
   }

   /** Sky light; null in a world without sky. */
   public NibbleArray func_76671_l() {
      return skyLight;
   }
}
