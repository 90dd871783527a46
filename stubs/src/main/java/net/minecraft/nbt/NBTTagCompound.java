// Stand-in for Minecraft's net.minecraft.nbt.NBTTagCompound: only what this project calls.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

public class NBTTagCompound {
   private final Map<String, Object> tagMap = new HashMap<String, Object>();

   public String getString(String key) {
      Object value = tagMap.get(key);
      return value instanceof String ? (String) value : "";
   }

   /**
    * A null value is kept here; the game throws.
    */
   public void func_74778_a(String key, String value) {
      tagMap.put(key, value);
   }
}
