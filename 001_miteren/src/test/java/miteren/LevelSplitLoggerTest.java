/*
 * Checks that LevelSplitLogger writes info messages to System.out and warnings and errors to
 * System.err, dropping those below INFO. Both streams are swapped for in-memory ones and the
 * logger is installed as the sink. Four messages at different levels are written, then the sink
 * and streams are restored before the output is checked.
 */
package miteren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class LevelSplitLoggerTest {
   @Test
   public void messagesReachTheirStreamByLevel() {
      PrintStream out = System.out, err = System.err;
      ByteArrayOutputStream o = new ByteArrayOutputStream(), e = new ByteArrayOutputStream();
      LogSink before = Log.sink;
      try {
         System.setOut(new PrintStream(o, true));
         System.setErr(new PrintStream(e, true));
         Bytecode.register(new LevelSplitLogger(LogMarker.INFO, LogMarker.WARN));
         // DEBUG is below the INFO threshold, so this line must appear in neither stream; the
         // single-line check on out confirms it.
         Log.log(Log.main, LogMarker.DEBUG, "hidden", null);
         Bytecode.log(new NamedLogger("T"), "%s loaded.", "miteren");
         Bytecode.logError(Log.LOGGER, "it broke", new RuntimeException("boom"));
         // Writing straight to the sink with a detail text checks the layout: header, a blank
         // line, then the detail.
         Log.sink.log(0L, LogMarker.WARN, Log.main, "header", "detail text", null);
      } finally {
         Log.sink = before;
         System.setOut(out);
         System.setErr(err);
      }
      assertTrue(o.toString(), o.toString().endsWith("] [INFO] [T]: miteren loaded." + System.lineSeparator()));
      assertEquals(1, o.toString().split("\n").length);
      assertTrue(e.toString(), e.toString().contains("] [ERROR] [miteren]: it broke"));
      assertTrue(e.toString(), e.toString().contains("java.lang.RuntimeException: boom"));
      assertTrue(e.toString(), e.toString().contains("[WARN] [miteren]: header" + System.lineSeparator() + System.lineSeparator() + "detail text"));
   }
}
