/*
 * JUnit checks of BufferedBlockingQueue's order, removal and timed waits, and of SimpleFuture's
 * timed and failed completion, with a second thread completing both while the test thread waits.
 */
package miteren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.junit.Test;

public class BlockingQueueTest {
   @Test
   public void elementsLeaveInOfferOrderThroughTheRingsAndTheOverflow() throws Exception {
      BufferedBlockingQueue q = new BufferedBlockingQueue();
      // More than the three rings hold (3 x 1023), with takes in between so rings wrap and refill.
      int next = 0, expected = 0;
      for (int round = 0; round < 4; ++round) {
         for (int i = 0; i < 2000; ++i) {
            q.offer(next++, 1, TimeUnit.SECONDS);
         }
         for (int i = 0; i < 700; ++i) {
            assertEquals(expected++, q.take());
         }
      }
      // Four rounds offer 8000 and take 2800, so 5200 remain and the head is 2800.
      assertEquals(next - expected, q.size());
      assertEquals(expected, q.peek());
      List<Object> rest = new ArrayList<Object>();
      assertEquals(next - expected, q.drainTo(rest));
      for (Object o : rest) {
         assertEquals(expected++, o);
      }
      assertTrue(q.isEmpty());
      // The queue is empty, so the timed poll returns null once 20 ms pass.
      assertNull(q.poll(20, TimeUnit.MILLISECONDS));
   }

   @Test
   public void removeAndRetainKeepTheOthersInOrder() {
      BufferedBlockingQueue q = new BufferedBlockingQueue();
      for (int i = 0; i < 2100; ++i) {
         q.add(i);
      }
      assertTrue(q.remove((Object)5));
      assertTrue(q.remove((Object)1500));
      // 5 was already removed, so a second removal finds nothing.
      assertFalse(q.remove((Object)5));
      q.retainAll(Arrays.asList(4, 6, 1499, 1501, 2099));
      // retainAll keeps just the listed survivors, still in the order they were added, and a later
      // add lands after them.
      assertEquals(Arrays.asList(4, 6, 1499, 1501, 2099), Arrays.asList(q.toArray()));
      q.add(7);
      assertEquals(Arrays.asList(4, 6, 1499, 1501, 2099, 7), Arrays.asList(q.toArray()));
   }

   @Test
   public void timedWaitsEndWithTheElementOrTheDeadline() throws Exception {
      final BufferedBlockingQueue q = new BufferedBlockingQueue();
      final SimpleFuture f = new SimpleFuture();
      try {
         // Nothing has completed f yet, so the 20 ms wait ends in TimeoutException.
         f.get(20, TimeUnit.MILLISECONDS);
         fail();
      } catch (TimeoutException expected) {
      }
      new Thread() {
         public void run() {
            try {
               Thread.sleep(50);
            } catch (InterruptedException e) {
            }
            q.put("x");
            f.complete("done");
         }
      }.start();
      // The other thread puts after about 50 ms; the 10 s bound only guards against a hang.
      assertEquals("x", q.poll(10, TimeUnit.SECONDS));
      assertEquals("done", f.get(10, TimeUnit.SECONDS));
      SimpleFuture failed = new SimpleFuture();
      failed.completeExceptionally(new IllegalStateException());
      try {
         failed.get(1, TimeUnit.SECONDS);
         fail();
      } catch (ExecutionException expected) {
         // A failed future reports through ExecutionException with the original exception as its
         // cause.
         assertTrue(expected.getCause() instanceof IllegalStateException);
      }
   }
}
