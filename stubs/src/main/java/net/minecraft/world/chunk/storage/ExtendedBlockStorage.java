// Stand-in for Minecraft's net.minecraft.world.chunk.storage.ExtendedBlockStorage: only what this project calls.
package net.minecraft.world.chunk.storage;

import net.minecraft.world.chunk.BlockStateContainer;

public class ExtendedBlockStorage {
   /** The section's states, found by type. */
   private BlockStateContainer data = new BlockStateContainer();
}
