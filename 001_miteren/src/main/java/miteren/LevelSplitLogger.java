/*
 * A log sink that formats each message with LogFormatter and prints it to standard output when its
 * level is below stderrLevel, otherwise to standard error; isEnabled accepts levels not below
 * stdoutLevel.
 */
package miteren;

public final class LevelSplitLogger implements LogSink {
    @Override
    public final void log(long time, LogMarker level, Named logger, CharSequence message, CharSequence detail, Throwable thrown) {
        message= LogFormatter.formatLogMessage(time, level, logger, message, detail, thrown);
        if (Utils.isBelow(level, stderrLevel)) {
            System.out.print(message);
        } else {
            System.err.print(message);
        }
    }
 
    @Override
    public final boolean isEnabled(LogMarker l) {
        return !Utils.isBelow(l, stdoutLevel);
    }
 
    public LevelSplitLogger(LogMarker stdoutLevel, LogMarker stderrLevel) {
        // With stderr below stdout, every enabled message would be at or above stderrLevel and
        // standard output would never be used.
        if (Utils.isBelow(stderrLevel, stdoutLevel)) {
            throw new IllegalArgumentException("stderr level needs to be higher than stdout");
        }
        this.stdoutLevel = stdoutLevel;
        this.stderrLevel = stderrLevel;
    }
 
    private LogMarker stdoutLevel;
 
    private LogMarker stderrLevel;
}
