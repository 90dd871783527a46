/*
 * Checks that a ResourceHandle left unreachable right after construction is reported through the
 * log sink while leak checking is switched on by system property. A capturing sink is installed,
 * the handle is dropped, and garbage collection is requested until a report arrives. The sink and
 * the property are restored afterwards.
 */
package miteren;

import static org.junit.Assert.*;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

public class LeakCheckTest {

   @Test
   public void collectedHandleIsReported() throws Exception {
      // Copy-on-write lets the polling loop read the list while the sink may add to it from
      // another thread.
      final List reports = new CopyOnWriteArrayList();
      LogSink previous = Log.sink;
      Bytecode.register(new LogSink() {
         public boolean isEnabled(LogMarker marker) {
            return true;
         }

         public void log(long time, LogMarker marker, Named logger, CharSequence message, CharSequence detail, Throwable t) {
            reports.add(logger.getName() + ": " + message);
         }
      });
      try {
         System.setProperty("ic.debug.resleakcheck", "true");
         new ResourceHandle(7);
         // Polls for up to 200 rounds of about 10 ms, roughly two seconds, and stops as soon as a
         // report arrives; System.gc is only a request.
         for (int i = 0; i < 200 && reports.isEmpty(); ++i) {
            System.gc();
            Thread.sleep(10);
         }
         assertEquals(1, reports.size());
         assertTrue((String) reports.get(0), ((String) reports.get(0)).startsWith("ResLeakCheck: Instance of miteren.ResourceHandle leaked (miteren.ResourceHandle@"));
         // The detector's tracked set must be empty afterwards, so the reported reference was also
         // removed.
         assertTrue(ResourceLeakDetector.trackedRefs.isEmpty());
      } finally {
         Bytecode.register(previous);
         System.clearProperty("ic.debug.resleakcheck");
      }
   }
}
