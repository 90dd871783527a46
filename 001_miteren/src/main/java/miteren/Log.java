package miteren;

/**
 * The mod's loggers and the sink they write to. Until LaunchBootstrap or LoggerInit registers a
 * MiteRenLogger, records go to the console, so nothing here needs the libraries.
 */
public final class Log {
   public static final Named main = new NamedLogger("miteren");
   public static final Named LOGGER = main;
   public static final LogMarker WARN = LogMarker.WARN;
   static volatile LogSink sink = new LevelSplitLogger(LogMarker.INFO, LogMarker.WARN);

   public static void log(Named logger, LogMarker level, CharSequence message, Throwable thrown) {
      LogSink out = sink;
      if (out.isEnabled(level)) {
         out.log(System.currentTimeMillis(), level, logger, message, null, thrown);
      }
   }
}
