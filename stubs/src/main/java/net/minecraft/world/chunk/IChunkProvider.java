// Stand-in for Minecraft's net.minecraft.world.chunk.IChunkProvider: only what this project calls.
package net.minecraft.world.chunk;

public interface IChunkProvider {
   /** The loaded chunk at the chunk coordinates, or null. */
   Chunk func_186026_b(int x, int z);
}
