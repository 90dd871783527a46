// Stand-in for Minecraft's net.minecraft.world.chunk.storage.AnvilChunkLoader: only what this project calls.
package net.minecraft.world.chunk.storage;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityList;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

public class AnvilChunkLoader {
   /** Makes the entity the tag names and spawns it at the position; an unknown id makes nothing. */
   public static Entity func_186054_a(NBTTagCompound tag, World world, double x, double y, double z, boolean spawn) {
      Entity entity = EntityList.createEntityFromNBT(tag, world);
      if (entity == null) {
         return null;
      }
      entity.setPosition(x, y, z);
      return spawn && !world.spawnEntityInWorld(entity) ? null : entity;
   }
}
