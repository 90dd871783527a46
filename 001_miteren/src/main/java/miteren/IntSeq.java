/*
 * Holds ints in the values array, with count tracking how many are stored and defaultValue marking
 * unused slots; iteration and toString both go through IntArrayUtil.intSeqIterator.
 */
package miteren;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Random;

public final class IntSeq implements Iterable {
   public static final Random RANDOM = new Random();
   static final boolean assertionsDisabled = !IntSeq.class.desiredAssertionStatus();
   public int[] values;
   public final int capacity;
   public int count;
   public int defaultValue = 0;
   /** Whether defaultValue, which marks empty slots, is itself in the set. */
   public boolean hasDefault;

   public final Iterator iterator() {
      return IntArrayUtil.intSeqIterator(this);
   }

   public IntSeq() {
      this(10);
   }

   /**
    * Copies every field and gives the copy its own values array, so later writes to either one do
    * not show in the other.
    */
   public IntSeq(IntSeq other) {
      this.capacity = other.capacity;
      this.defaultValue = other.defaultValue;
      this.count = other.count;
      this.hasDefault = other.hasDefault;
      this.values = Arrays.copyOf(other.values, other.values.length);
   }

   public IntSeq(byte unused) {
      this(40);
   }

   /**
    * The argument only sizes values, through IntArrayUtil.scaledCapacity of capacity << 4 and then
    * arraySize; zero or less is rejected first.
    */
   private IntSeq(int capacity) {
      if(capacity <= 0) {
         throw new IllegalArgumentException("initialCapacity has to be at least 1");
      } else {
         int length = IntArrayUtil.arraySize(IntArrayUtil.scaledCapacity(capacity << 4, 10));
         this.capacity = 10;
         this.values = new int[length];
         if(this.defaultValue != 0) {
            Arrays.fill(this.values, this.defaultValue);
         }

      }
   }

   public final String toString() {
      StringBuilder b = new StringBuilder();
      b.append('[');
      IntegerIterator it = IntArrayUtil.intSeqIterator(this);

      while(it.hasNext()) {
         // The builder is longer than "[" once any element is written, so ", " goes before every
         // element but the first, as in [3, 7].
         if(b.length() > 1) {
            b.append(", ");
         }

         b.append(it.computeNext());
      }

      b.append(']');
      return b.toString();
   }
}
