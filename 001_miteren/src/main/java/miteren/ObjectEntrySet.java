package miteren;

import java.util.AbstractSet;
import java.util.Iterator;

/**
 * Entry view of an ObjectHashMap; removal through its iterator writes through.
 */
final class ObjectEntrySet extends AbstractSet {
   private final ObjectHashMap map;

   public ObjectEntrySet(ObjectHashMap map) {
      this.map = map;
   }

   @Override
   public final Iterator iterator() {
      return new EntryIterator(this.map, (byte) 0);
   }

   @Override
   public final int size() {
      return this.map.size;
   }
}
