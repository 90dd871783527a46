/*
 * Values are read through a HashMapIterator subclass whose next indexes map.values with the slot
 * IntArrayUtil.step returns for that iterator, while size and clear act directly on the backing
 * OpenHashMap.
 */
package miteren;

import java.util.AbstractCollection;
import java.util.Iterator;

/**
 * Value view of an OpenHashMap; removal through its iterator writes through.
 */
final class MapValues extends AbstractCollection {
   private final OpenHashMap map;

   public MapValues(OpenHashMap map, byte unused) {
      this.map = map;
   }

   @Override
   public final Iterator iterator() {
      return new HashMapIterator(this.map, (byte) 0) {
         public Object next() {
            return this.map.values[IntArrayUtil.step(this)];
         }
      };
   }

   @Override
   public final int size() {
      return this.map.size;
   }

   @Override
   public final void clear() {
      this.map.clear();
   }
}
