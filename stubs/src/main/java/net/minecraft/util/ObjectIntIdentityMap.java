// Stand-in for Minecraft's net.minecraft.util.ObjectIntIdentityMap: only what this project calls.
package net.minecraft.util;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;

public class ObjectIntIdentityMap<T> {
   private final IdentityHashMap<T, Integer> ids = new IdentityHashMap<T, Integer>();
   private final List<T> byId = new ArrayList<T>();

   public void func_148746_a(T key, int value) {
      ids.put(key, value);
      while (byId.size() <= value) {
         byId.add(null);
      }
      byId.set(value, key);
   }

   /** The value of key, or -1. */
   public int func_148747_b(T key) {
      Integer v = ids.get(key);
      return v == null ? -1 : v;
   }

   /** The key of value, or null. */
   public T func_148745_a(int value) {
      return value >= 0 && value < byId.size() ? byId.get(value) : null;
   }
}
