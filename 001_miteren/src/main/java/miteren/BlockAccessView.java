/*
 * Gives block, tile-entity, biome and light queries over a ChunkRegion through the IBlockAccess
 * interface. Chunks are found with GlStateBridge.findChunk, and block-state and tile-entity reads
 * are passed to GlStateBridge. The air, strong-power and light queries answer with fixed defaults
 * when y lies outside 0 to maxY-1 or no chunk is found. The World is read only for its world type
 * and for the sky flag of world.field_73011_w.
 */
package miteren;

import net.minecraft.block.state.IBlockState;
import net.minecraft.init.Biomes;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;
import net.minecraft.world.WorldType;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.chunk.Chunk;

public final class BlockAccessView implements IBlockAccess
{
   public final ChunkRegion region;
   private World world;
   /**
    * Exclusive upper bound on y: region.height shifted left by ChunkConstants.SECTION_SHIFT.
    * Queries at y below 0, or at maxY and above, never touch a chunk.
    */
   public final int maxY;
   
   public final Biome func_180494_b(BlockPos pos)
   {
      Chunk chunk = null;
      // When no chunk holds pos, the fixed Biomes.field_76772_c is returned without a lookup.
      if((chunk = GlStateBridge.findChunk(this, pos)) == null) {
         return Biomes.field_76772_c;
      }
      return chunk.func_177411_a(pos, chunk.func_177412_p().func_72959_q());
   }
   
   public final WorldType func_175624_G()
   {
      return world.func_175624_G();
   }
   
   public final TileEntity func_175625_s(BlockPos pos)
   {
      return GlStateBridge.getTileEntity(this, pos, Chunk.EnumCreateEntityType.CHECK);
   }
   
   public final IBlockState func_180495_p(BlockPos pos)
   {
      return GlStateBridge.getBlockState(this, pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p());
   }
   
   public final boolean func_175623_d(BlockPos pos)
   {
      Chunk chunk = null;
      IBlockState state = null;
      // An out-of-range y, a missing chunk or the shared BlockStates.AIR instance all count as air
      // without asking the block. Any other state decides through its block's isAir.
      if((pos.func_177956_o() >= 0) && (pos.func_177956_o() < maxY) && ((chunk = GlStateBridge.findChunk(this, pos)) != null) && ((state = chunk.func_177435_g(pos)) != BlockStates.AIR)) {
         return state.func_177230_c().isAir(state, this, pos);
      }
      return true;
   }
   
   public BlockAccessView(World world, ChunkRegion region)
   {
      this.region = region;
      this.world = world;
      maxY = (region.height << ChunkConstants.SECTION_SHIFT);
   }
   
   /**
    * Packs sky light into bits 20 and up and block light into bits 4 and up, with baseLight as the
    * floor for the block part. Example: sky 15 and block 7 give (15<<20)|(7<<4) = 15728752.
    */
   public final int func_175626_b(BlockPos pos, int baseLight)
   {
      int mx = pos.func_177958_n();
      int my = pos.func_177956_o();
      int mz = pos.func_177952_p();
      boolean noSky = world.field_73011_w.func_177495_o();
      Chunk chunk;
      int skyLight;
      if((my >= 0) && (my < maxY) && ((chunk = GlStateBridge.findChunk(this, mx, mz)) != null))
      {
         // When the state's func_185916_f() test is false, the block's own stored light is used.
         // Otherwise the light is the maximum over its six neighbours.
         if(!chunk.func_186032_a(mx, my, mz).func_185916_f())
         {
            // The low four bits give the position inside the 16-wide chunk, also for negative
            // coordinates: x = -3 gives 13.
            int lx = mx & 0xF;
            int lz = mz & 0xF;
            skyLight = noSky ? 0 : LightingHelper.storedLight(chunk, true, lx, my, lz);
            baseLight = Math.max(LightingHelper.storedLight(chunk, false, lx, my, lz), baseLight);
         } else
         {
            // take the brightest value of the neighbouring blocks
            skyLight = 0;
            for(EnumFacing facing : EnumFacing.field_82609_l)
            {
               // Skips the neighbour below at y 0 and the one above at maxY-1, so every neighbour
               // y stays in range. A horizontal neighbour can lie in another chunk, hence a fresh
               // findChunk for each neighbour.
               if(((facing != EnumFacing.DOWN) || (my != 0)) && ((facing != EnumFacing.UP) || (my != maxY - 1)))
               {
                  int nmx = mx + facing.func_82601_c();
                  int nmy = my + facing.func_96559_d();
                  int nmz = mz + facing.func_82599_e();
                  Chunk nearbyChunk;
                  if((nearbyChunk = GlStateBridge.findChunk(this, nmx, nmz)) != null)
                  {
                     int lx = nmx & 0xF;
                     int lz = nmz & 0xF;
                     if(!noSky) {
                        skyLight = Math.max(skyLight, LightingHelper.storedLight(nearbyChunk, true, lx, nmy, lz));
                     }
                     baseLight = Math.max(baseLight, LightingHelper.storedLight(nearbyChunk, false, lx, nmy, lz));
                  }
               }
            }
         }
      } else
      {
         // Outside the vertical range or without a chunk, sky light is a full 15 unless the sky
         // flag is set. baseLight passes through unchanged.
         skyLight = noSky ? 0 : 15;
      }
      return (skyLight << 20) | (baseLight << 4);
   }
   
   public final int func_175627_a(BlockPos pos, EnumFacing facing)
   {
      Chunk chunk = null;
      IBlockState state = null;
      // Same guard as the air test; these cases give 0 instead of asking the state.
      if((pos.func_177956_o() >= 0) && (pos.func_177956_o() < maxY) && ((chunk = GlStateBridge.findChunk(this, pos)) != null) && ((state = chunk.func_177435_g(pos)) != BlockStates.AIR)) {
         return state.func_185893_b(this, pos, facing);
      }
      return 0;
   }
}
