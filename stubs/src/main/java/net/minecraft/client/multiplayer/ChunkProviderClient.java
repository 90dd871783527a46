// Stand-in for Minecraft's net.minecraft.client.multiplayer.ChunkProviderClient: only what this project calls.
package net.minecraft.client.multiplayer;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import net.minecraft.world.World;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.IChunkProvider;

public class ChunkProviderClient implements IChunkProvider {
   private final Long2ObjectMap<Chunk> chunkMapping = new Long2ObjectOpenHashMap<Chunk>(8192);

   private final World world;

   public ChunkProviderClient(World world) {
      this.world = world;
   }

   /** Loads an empty chunk at the chunk coordinates, as the client does before a chunk packet. */
   public Chunk func_73158_c(int x, int z) {
      Chunk chunk = new Chunk(world, x, z);
      chunkMapping.put((long) x & 4294967295L | ((long) z & 4294967295L) << 32, chunk);
      return chunk;
   }

   public Chunk func_186026_b(int x, int z) {
      return chunkMapping.get((long) x & 4294967295L | ((long) z & 4294967295L) << 32);
   }
}
