package miteren;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Walks a BufferedBlockingQueue in the order it dequeues: the primary, secondary and tertiary
 * rings from head to tail, then the overflow. The caller holds the queue's monitor. remove closes
 * the gap in the ring, so the element after the removed one is the next.
 */
final class QueueIterator implements Iterator {
   private final BufferedBlockingQueue queue;
   private int ring;
   private int index;
   private int lastRing = -1;
   private int lastIndex;
   private Iterator overflow;

   public QueueIterator(BufferedBlockingQueue queue) {
      this.queue = queue;
      this.index = queue.primaryHead;
   }

   private Object[] buffer(int r) {
      return r == 0 ? queue.primaryBuffer : r == 1 ? queue.secondaryBuffer : queue.tertiaryBuffer;
   }

   private int tail(int r) {
      return r == 0 ? queue.primaryTail : r == 1 ? queue.secondaryTail : queue.tertiaryTail;
   }

   @Override
   public boolean hasNext() {
      while (ring < 3) {
         if (index != tail(ring)) {
            return true;
         }
         if (++ring < 3) {
            index = ring == 1 ? queue.secondaryHead : queue.tertiaryHead;
         }
      }
      if (overflow == null) {
         overflow = queue.overflow.iterator();
      }
      return overflow.hasNext();
   }

   @Override
   public Object next() {
      if (!hasNext()) {
         throw new NoSuchElementException();
      }
      lastRing = ring;
      if (ring == 3) {
         return overflow.next();
      }
      lastIndex = index;
      index = LightingHelper.nextQueueIndex(index);
      return buffer(ring)[lastIndex];
   }

   @Override
   public void remove() {
      if (lastRing < 0) {
         throw new IllegalStateException();
      }
      if (lastRing == 3) {
         overflow.remove();
      } else {
         Object[] b = buffer(lastRing);
         int tail = tail(lastRing);
         int i = lastIndex;
         for (int j; (j = LightingHelper.nextQueueIndex(i)) != tail; i = j) {
            b[i] = b[j];
         }
         b[i] = null;
         if (lastRing == 0) {
            queue.primaryTail = i;
         } else if (lastRing == 1) {
            queue.secondaryTail = i;
         } else {
            queue.tertiaryTail = i;
         }
         if (ring == lastRing) {
            index = lastIndex;
         }
      }
      lastRing = -1;
   }
}
