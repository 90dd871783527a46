// Stand-in for Minecraft's net.minecraft.nbt.NBTTagCompound: only what this project calls.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

public class NBTTagCompound {
   private final Map<String, Object> field_74784_a = new HashMap<String, Object>();

   public void func_74778_a(String key, String value) {
      field_74784_a.put(key, value);
   }
}
