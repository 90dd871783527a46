package miteren;

/**
 * Int ring buffer (a deque): elements between head (first) and tail (one past the last), indexes
 * wrapping with the power-of-two length. Grows by doubling when full.
 */
final class IntList2 {
   public int[] elements;
   public int head;
   public int tail;

   public IntList2(int capacity) {
      this.elements = new int[IntArrayUtil.tableSize(Math.max(capacity, 2))];
   }

   public final boolean isEmpty() {
      return this.head == this.tail;
   }

   public final void clear() {
      this.head = this.tail = 0;
   }

   public final void addLast(int v) {
      this.elements[this.tail] = v;
      this.tail = this.tail + 1 & this.elements.length - 1;
      if (this.tail == this.head) {
         int[] old = this.elements;
         int[] grown = new int[old.length << 1];
         System.arraycopy(old, this.head, grown, 0, old.length - this.head);
         System.arraycopy(old, 0, grown, old.length - this.head, this.head);
         this.elements = grown;
         this.head = 0;
         this.tail = old.length;
      }
   }

   public final int pollFirst() {
      if (this.head == this.tail) {
         throw new java.util.NoSuchElementException();
      }
      int v = this.elements[this.head];
      this.head = this.head + 1 & this.elements.length - 1;
      return v;
   }
}
