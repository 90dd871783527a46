// Stand-in for Minecraft's net.minecraft.tileentity.TileEntity: only what this project calls.
package net.minecraft.tileentity;

import net.minecraft.util.math.BlockPos;

public class TileEntity {
   protected BlockPos field_174879_c = new BlockPos(0, 0, 0);

   public BlockPos func_174877_v() {
      return field_174879_c;
   }

   public void func_174878_a(BlockPos pos) {
      this.field_174879_c = pos;
   }

   /** Forge: tile entities draw in the first render pass. */
   public boolean shouldRenderInPass(int pass) {
      return pass == 0;
   }
}
