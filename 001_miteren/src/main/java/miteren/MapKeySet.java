/*
 * Live key view over an ObjectHashMap: lookup, size, removal and clearing go straight to the map,
 * and iteration comes from IntArrayUtil.keyIterator.
 */
package miteren;

import java.util.AbstractSet;
import java.util.Iterator;

final class MapKeySet extends AbstractSet {
   public final ObjectHashMap map;

   public MapKeySet(ObjectHashMap backingMap) {
      this(backingMap, (byte) 0);
   }

   @Override
   public final boolean contains(Object key) {
      return this.map.containsKey(key);
   }

   private MapKeySet(ObjectHashMap backingMap, byte marker) {
      this.map = backingMap;
   }

   @Override
   public final Iterator iterator() {
      return IntArrayUtil.keyIterator(this);
   }

   @Override
   public final int size() {
      return IntArrayUtil.mapSize(this.map);
   }

   @Override
   public final boolean remove(Object key) {
      // Success is judged by comparing sizes, so removing a missing key returns false.
      int oldSize = this.size();
      this.map.remove(key);
      return this.size() != oldSize;
   }

   @Override
   public final void clear() {
      this.map.clear();
   }
}
