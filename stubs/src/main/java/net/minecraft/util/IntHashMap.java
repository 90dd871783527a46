// Stand-in for Minecraft's net.minecraft.util.IntHashMap: only what this project calls.
package net.minecraft.util;

import java.util.HashMap;
import java.util.Map;

public class IntHashMap<V> {
   private final Map<Integer, V> entries = new HashMap<Integer, V>();

   /** Looks up the value of the key, or null. */
   public V func_76041_a(int key) {
      return entries.get(key);
   }

   public boolean func_76037_b(int key) {
      return entries.containsKey(key);
   }

   public void func_76038_a(int key, V value) {
      entries.put(key, value);
   }

   /** Removes the key and returns its value, or null. */
   public V func_76049_d(int key) {
      return entries.remove(key);
   }

   public void func_76046_c() {
      entries.clear();
   }
}
