/*
 * Log destination: isEnabled filters by marker, and log takes one timestamped record.
 */
package miteren;

public interface LogSink {
    
    public boolean isEnabled(LogMarker marker);
    public void log(long time, LogMarker marker, Named logger, CharSequence message, CharSequence detail, Throwable thrown);

}
