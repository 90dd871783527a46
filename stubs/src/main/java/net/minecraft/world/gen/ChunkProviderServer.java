// Stand-in for Minecraft's net.minecraft.world.gen.ChunkProviderServer: only what this project calls.
package net.minecraft.world.gen;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import java.util.Collection;

import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.IChunkProvider;

public class ChunkProviderServer implements IChunkProvider {
   public final Long2ObjectMap<Chunk> loadedChunks = new Long2ObjectOpenHashMap<Chunk>(8192);

   /**
    * Only reads the map, whereas the game's method also cancels a queued unload of the chunk it
    * returns.
    */
   public Chunk func_186026_b(int x, int z) {
      return loadedChunks.get((long) x & 4294967295L | ((long) z & 4294967295L) << 32);
   }

   public Collection<Chunk> func_189548_a() {
      return loadedChunks.values();
   }
}
