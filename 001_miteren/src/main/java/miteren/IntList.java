/*
 * Int list whose data array starts as the shared EMPTY array, with size counting the live slots;
 * only the first size entries count for equality and hashing, so slots past size never matter.
 */
package miteren;

import java.util.Iterator;

public final class IntList implements Iterable {
   public static final int[] EMPTY = new int[0];
   public final int capacity;
   public int[] data;
   public int size;

   public IntList() {
      this(16);
   }

   public IntList(int initialCapacity) {
      this.capacity = initialCapacity;
      this.data = EMPTY;
   }

   public final Iterator iterator() {
      return IntArrayUtil.intListIterator(this);
   }

   public final boolean equals(Object o) {
      if(!(o instanceof IntList)) {
         return false;
      } else {
         IntList other = (IntList)o;
         if(other.size != this.size) {
            return false;
         } else {
            for(int i = 0; i < this.size; ++i) {
               if(other.data[i] != this.data[i]) {
                  return false;
               }
            }

            return true;
         }
      }
   }

   public final int hashCode() {
      int hash = 1;

      for(int idx = 0; idx < this.size; ++idx) {
         // Same 31-based scheme as List.hashCode over Integer values: [1, 2] gives (31 + 1) * 31 +
         // 2 = 994.
         hash = hash * 31 + this.data[idx];
      }

      return hash;
   }
}
