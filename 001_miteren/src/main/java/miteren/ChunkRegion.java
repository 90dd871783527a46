/*
 * Holds the working state of one region: chunk slots, RegionBlock entries with parallel
 * packed-long and visible-count arrays, and index sets and lists sized from the block count.
 * Construction also makes GlStateBridge prepare caches whose size and kind depend on mode. Mode 3
 * additionally gets four empty QuadEntry arrays in sections; every other mode leaves sections
 * null.
 */
package miteren;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import net.minecraft.world.chunk.Chunk;

public final class ChunkRegion
{
   public final QuadEntry[][] sections;
   public int diameter;
   public final Set backIndex;
   public Chunk[] chunks;
   public int radius;
   public long[] packedData;
   public final List frontList;
   public int startX;
   public int startZ;
   public List nodeList;
   public List blockList;
   public RegionBlock[] blocks;
   public final List pendingBlocks;
   /**
    * Taken from this class's own assertion status. It is separate from
    * AssertionFlag.assertionsOff, which decides whether the optional collections exist.
    */
   private static boolean assertionsOff = !ChunkRegion.class.desiredAssertionStatus();
   public final List stamps;
   public int count;
   public final IntList indexMap;
   public final byte mode;
   public short[] visibleCounts;
   public final List backList;
   public final int height;
   public List ptrList;
   public List syncList;
   public final double[] camera = GlStateBridge.createCameraPlanes();
   public final List tileList;
   public final List tileListAlt;
   public final Set frontIndex;
   
   public ChunkRegion(int radius, int height, byte mode)
   {
      // backIndex, backList and pendingBlocks are allocated only when
      // AssertionFlag.assertionsOff is true, and are null otherwise.
      backIndex = ((AssertionFlag.assertionsOff) ? new OpenHashSet() : null);
      syncList = Collections.synchronizedList(new ArrayList());
      frontIndex = new OpenHashSet();
      this.radius = radius;
      this.height = height;
      // Side of the square in chunks: radius 2 gives 5.
      diameter = ((this.radius << 1) + 1);
      // diameter² × height slots: diameter 5 and height 16 give 400. packedData and visibleCounts
      // are parallel arrays of the same length.
      blocks = new RegionBlock[diameter * diameter * height];
      chunks = new Chunk[Bytecode.chunkSlots(diameter)];
      packedData = new long[blocks.length];
      visibleCounts = new short[blocks.length];
      indexMap = new IntList(blocks.length / 16);
      // nodeList starts as the same list object as frontList; likewise ptrList with tileList and
      // blockList with tileListAlt. Only the non-final names of each pair can later be pointed
      // elsewhere.
      nodeList = (frontList = new ArrayList(blocks.length / 16));
      ptrList = (tileList = new ArrayList(blocks.length / 16));
      blockList = (tileListAlt = new ArrayList(blocks.length / 256));
      backList = ((AssertionFlag.assertionsOff) ? new ArrayList(blocks.length / 16) : null);
      pendingBlocks = ((AssertionFlag.assertionsOff) ? new ArrayList(blocks.length / 16) : null);
      stamps = new ArrayList(blocks.length / 256);
      this.mode = mode;
      int maxCacheSize;
      if (mode == 3) {
        maxCacheSize = 16;
      } else {
        // Mode 3 uses a fixed 16. For other modes, diameter 5 hands (25<<2)/2 = 50 to
        // Bytecode.roundUp, and the result is raised to at least 4.
        maxCacheSize = Math.max(4, Bytecode.roundUp((diameter * diameter << 2) / 2, 4));
      }
      // Modes 2 and 3 prepare both the buffers and the extras, and mode 1 only the buffers. Any
      // other mode calls prepareSingle, after a mode-0 check that runs only with assertions
      // enabled.
      if ((mode == 2) || (mode == 3))
      {
        GlStateBridge.prepareBuffers(maxCacheSize);
        GlStateBridge.prepareExtra(maxCacheSize);
      }
      else if (mode == 1)
      {
        GlStateBridge.prepareBuffers(maxCacheSize);
      }
      else
      {
        if (!assertionsOff) {
          if (mode != 0) {
            throw new AssertionError();
          }
        }
        GlStateBridge.prepareSingle(maxCacheSize);
      }
      if (mode == 3)
      {
        sections = new QuadEntry[4][];
        for (int j = 0; j < 4; j++) {
          sections[j] = new QuadEntry[0];
        }
      }
      else
      {
        sections = null;
      }
    }
}
