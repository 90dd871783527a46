/*
 * Bidirectional iterator over an int ring buffer held by IntList2. Indexes wrap by masking with
 * length - 1, which relies on a power-of-two array length. cursor moves between head and tail, and
 * lastIndex keeps the slot last returned by nextInt or previousInt so that remove and seek can act
 * on it. remove closes the gap by shifting elements down and moving tail back, then fixes cursor
 * so iteration goes on at the next element.
 */
package miteren;

import java.util.NoSuchElementException;

final class RingBufferIterator extends CursorIterator {
   private int cursor;
   private int lastIndex;
   private IntList2 table;
   private int modCount;

   @Override
   public final boolean hasPrevious() {
      // At head there is no earlier element to step back to.
      return this.cursor != Internals.head(this.table);
   }

   public RingBufferIterator(IntList2 table) {
      this.table = table;
      this.modCount = 0;
      // Masking keeps the starting cursor inside the array.
      this.cursor = Internals.head(table) & Internals.elements(table).length - 1;
      this.lastIndex = -1;
   }

   @Override
   public final boolean hasNext() {
      return this.cursor != Internals.tail(this.table);
   }

   @Override
   public final int nextInt() {
      if (this.cursor == Internals.tail(this.table)) {
         throw new NoSuchElementException();
      } else {
         this.lastIndex = this.cursor;
         int value = Internals.elements(this.table)[this.cursor];
         // Example with length 8: cursor 7 becomes (7 + 1) & 7 = 0, wrapping to the start of the
         // array.
         this.cursor = (this.cursor + 1) & Internals.elements(this.table).length - 1;
         return value;
      }
   }

   @Override
   public final void remove() {
      // Remove needs a prior nextInt or previousInt call. lastIndex returns to -1 afterwards, so
      // a second remove throws.
      if (this.lastIndex == -1) {
         throw new IllegalStateException();
      } else {
         // Removing the head slot only advances head and shifts nothing; after previousInt the
         // cursor was on that slot, so it follows to the new head.
         if (this.lastIndex == Internals.head(this.table)) {
            Internals.setHead(this.table, Internals.head(this.table) + 1 & Internals.elements(this.table).length - 1);
            if (this.cursor == this.lastIndex) {
               this.cursor = Internals.head(this.table);
            }
         } else {
            // The buffer wraps around: shift the upper part down and pull the first element over the seam.
            if (Internals.tail(this.table) < Internals.head(this.table) && this.lastIndex >= Internals.head(this.table)) {
               // Example with length 8, head 5 and tail 2, removing slot 6: slot 7 moves to 6,
               // slot 0 moves to 7, slot 1 moves to 0, and tail becomes 1.
               System.arraycopy(Internals.elements(this.table), this.lastIndex + 1, Internals.elements(this.table), this.lastIndex, Internals.elements(this.table).length - (this.lastIndex + 1));
               if (Internals.tail(this.table) > 0) {
                  Internals.elements(this.table)[Internals.elements(this.table).length - 1] = Internals.elements(this.table)[0];
                  System.arraycopy(Internals.elements(this.table), 1, Internals.elements(this.table), 0, Internals.tail(this.table) - 1);
                  Internals.decrementTail(this.table);
               } else {
                  // A tail of 0 means no element sits below the seam, so the free slot is the last
                  // one and tail moves there.
                  Internals.setTail(this.table, Internals.elements(this.table).length - 1);
               }
            } else {
               // Also covers a wrapped buffer when the removed slot is below head; e.g. head 0,
               // tail 5, removing 2 moves slots 3 and 4 down and sets tail to 4.
               System.arraycopy(Internals.elements(this.table), this.lastIndex + 1, Internals.elements(this.table), this.lastIndex, Internals.tail(this.table) - (this.lastIndex + 1));
               Internals.decrementTail(this.table);
            }

            // After nextInt the cursor is one past the removed slot and steps back with the
            // shifted elements; after previousInt it already points at the element moved into the
            // gap.
            if (this.cursor != this.lastIndex) {
               this.cursor = (this.cursor + Internals.elements(this.table).length - 1) & Internals.elements(this.table).length - 1;
            }
         }

         this.lastIndex = -1;
      }
   }

   @Override
   public final void removeCurrent() {
      if (this.lastIndex == -1) {
         throw new IllegalStateException();
      } else {
         // The only outcomes are IllegalStateException without a returned element and
         // UnsupportedOperationException otherwise; nothing is removed.
         throw new UnsupportedOperationException();
      }
   }

   @Override
   public final int previousInt() {
      if (this.cursor == Internals.head(this.table)) {
         throw new NoSuchElementException();
      } else {
         this.cursor = (this.cursor + Internals.elements(this.table).length - 1) & Internals.elements(this.table).length - 1;
         this.lastIndex = this.cursor;
         return Internals.elements(this.table)[this.cursor];
      }
   }

   @Override
   public final void seek(int value) {
      if (this.lastIndex == -1) {
         throw new IllegalStateException();
      } else {
         // Overwrites the slot last returned with value; the cursor does not move, so repeated
         // calls keep writing the same slot.
         Internals.elements(this.table)[this.lastIndex] = value;
      }
   }

   @Override
   public final int nextIndex() {
      // The distance from head adds the array length when the cursor has wrapped; e.g. length 8,
      // head 6, cursor 1 gives 1 + 8 - 6 = 3.
      if (this.cursor >= Internals.head(this.table)) {
         return this.cursor - Internals.head(this.table);
      } else {
         return this.cursor + Internals.elements(this.table).length - Internals.head(this.table);
      }
   }
}
