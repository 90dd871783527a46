package miteren;

import java.util.AbstractSet;
import java.util.Iterator;

/**
 * Entry view of an OpenHashMap; removal through its iterator writes through.
 */
final class MapEntrySet extends AbstractSet {
   private final OpenHashMap map;

   public MapEntrySet(OpenHashMap map) {
      this.map = map;
   }

   @Override
   public final Iterator iterator() {
      return new EntryIterator2(this.map, (byte) 0);
   }

   @Override
   public final int size() {
      return this.map.size;
   }
}
