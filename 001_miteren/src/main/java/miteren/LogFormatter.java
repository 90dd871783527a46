/*
 * Formats a log record as text: a header with the time, level name, logger name and message, then
 * an optional prefix and stack trace.
 */
package miteren;

import java.io.PrintWriter;
import java.io.StringWriter;

final class LogFormatter
{
  public LogFormatter() {}
  
  public static final LogFormatter INSTANCE = new LogFormatter();
  
  public static CharSequence formatLogMessage(long millis, LogMarker level, Named logger, CharSequence message, CharSequence prefix, Throwable thrown)
  {
    // %tT prints millis as hours:minutes:seconds, and %n ends the header with the platform line
    // separator.
    String header = String.format("[%tT] [%s] [%s]: %s%n", new Object[] { Long.valueOf(millis), level.name(), logger.getName(), message });
    // With neither a prefix nor a throwable, the header String itself is returned; otherwise a
    // StringBuilder is.
    if ((prefix == null) && (thrown == null)) {
      return header;
    }
    StringBuilder builder = new StringBuilder(header);
    // The header already ends in a separator, so this leaves a blank line before the extra text.
    builder.append(System.lineSeparator());
    if (prefix != null)
    {
      builder.append(prefix);
      if (thrown != null) {
        builder.append(System.lineSeparator());
      }
    }
    if (thrown != null)
    {
      StringWriter swriter = new StringWriter(512);
      PrintWriter writer = new PrintWriter(swriter, false);Throwable primary = null;
      try
      {
        thrown.printStackTrace(writer);
      }
      catch (Throwable caught)
      {
        // A failure while printing is rethrown after the writer is closed, and a failure of that
        // close is attached to it as suppressed.
        primary = caught;throw caught;
      }
      finally
      {
        if (primary != null) {
          try
          {
            writer.close();
          }
          catch (Throwable suppressed)
          {
            primary.addSuppressed(suppressed);
          }
        } else {
          writer.close();
        }
      }
      builder.append(swriter.getBuffer());
    }
    return builder;
  }
}
