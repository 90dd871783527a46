// Stand-in for Minecraft's net.minecraft.world.chunk.storage.AnvilChunkLoader: only what this project calls.
package net.minecraft.world.chunk.storage;

import net.minecraft.entity.Entity;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

public class AnvilChunkLoader {
   /**
    * Makes the entity the tag names and spawns it at the position. The stand-in has no entity
    * registry, so no id names an entity and nothing is made, as the game does for an unknown id.
    */
   public static Entity func_186054_a(NBTTagCompound tag, World world, double x, double y, double z, boolean spawn) {
      return null;
   }
}
