// Stand-in for Minecraft's net.minecraft.util.registry.RegistrySimple: only what this project calls.
package net.minecraft.util.registry;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class RegistrySimple<K, V> implements IRegistry<K, V> {
   protected final Map<K, V> field_82596_a = new HashMap<K, V>();

   public V func_82594_a(K key) {
      return field_82596_a.get(key);
   }

   public void func_82595_a(K key, V value) {
      field_82596_a.put(key, value);
   }

   /**
    * Returns the live, modifiable key view; the game's is unmodifiable.
    */
   public Set<K> func_148742_b() {
      return field_82596_a.keySet();
   }

   public Iterator<V> iterator() {
      return field_82596_a.values().iterator();
   }
}
