// Stand-in for Minecraft's net.minecraft.client.multiplayer.WorldClient: only what this project calls.
package net.minecraft.client.multiplayer;

import net.minecraft.world.World;

public class WorldClient extends World {
   private final ChunkProviderClient field_73033_b;

   public WorldClient() {
      this.field_73033_b = new ChunkProviderClient(this);
      this.field_72995_K = true;
   }

   public ChunkProviderClient func_72863_F() {
      return field_73033_b;
   }
}
