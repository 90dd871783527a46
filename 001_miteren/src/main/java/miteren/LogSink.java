package miteren;

/**
 * Log receiver; isEnabled reports per marker whether records are accepted.
 */
public interface LogSink {
    
    public boolean isEnabled(LogMarker marker);
    public void log(long threadId, LogMarker marker, Named thread1, CharSequence input, CharSequence thread2, Throwable throwable);

}
