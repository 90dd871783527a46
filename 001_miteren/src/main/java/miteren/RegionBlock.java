package miteren;

import net.minecraft.world.chunk.Chunk;

/**
 * One 16x16x16 section of a ChunkRegion: its cell index, its height in sections, the chunk it is
 * cut from (null while that chunk is not loaded) and its last built vertex data per layer.
 */
final class RegionBlock {
   public final ChunkRegion region;
   /**
    * Cell index in region.blocks; a window shift moves the block to another cell.
    */
   public int index;
   public final int sectionIndex;
   public Chunk chunk;
   /**
    * A build is queued or running; cleared when its result is applied.
    */
   public boolean scheduled;
   /**
    * Marked for a (re)build; a build taken from the block clears it.
    */
   public boolean dirty = true;
   /**
    * int[layer][] of quads, 7 ints a vertex, as the last build left them; null before any build.
    */
   public int[][] compiled;
   /**
    * Result of the last build, waiting in region.syncList to be applied.
    */
   int[][] built;

   public RegionBlock(ChunkRegion region, int index, int sectionIndex) {
      this.region = region;
      this.index = index;
      this.sectionIndex = sectionIndex;
   }
}
