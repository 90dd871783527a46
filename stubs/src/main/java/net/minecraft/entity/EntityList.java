// Stand-in for Minecraft's net.minecraft.entity.EntityList: the entity kinds by name, and making
// one from a tag's "id". The stand-in game knows one kind.
package net.minecraft.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.entity.passive.EntityPig;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

public class EntityList {
   private static final Map<String, Class<? extends Entity>> registry = new HashMap<String, Class<? extends Entity>>();

   static {
      registry.put("Pig", EntityPig.class);
   }

   public static Entity createEntityFromNBT(NBTTagCompound tag, World world) {
      Class<? extends Entity> kind = registry.get(tag.getString("id"));
      if (kind == null) {
         return null;
      }
      try {
         Entity entity = kind.newInstance();
         entity.field_70170_p = world;
         return entity;
      } catch (ReflectiveOperationException e) {
         throw new IllegalStateException(e);
      }
   }
}
