// Stand-in for Minecraft's net.minecraft.world.WorldServer: only what this project calls.
// A server world keeps its loaded chunks in a ChunkProviderServer.
package net.minecraft.world;

import net.minecraft.world.gen.ChunkProviderServer;

public class WorldServer extends World {
   public WorldServer() {
      chunkProvider = new ChunkProviderServer();
   }
}
