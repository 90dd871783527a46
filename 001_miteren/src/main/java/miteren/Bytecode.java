package miteren;

public class Bytecode {
   public static void log(Named logger, String format, Object... args) {
      Log.log(logger, LogMarker.INFO, String.format(format, args), null);
   }

   public static void logWarn(Named logger, String message) {
      Log.log(logger, LogMarker.WARN, message, null);
   }

   public static void logError(Named logger, String message, Throwable thrown) {
      Log.log(logger, LogMarker.ERROR, message, thrown);
   }

   public static void logThrowable(Named logger, String message, Throwable thrown) {
      Log.log(logger, LogMarker.WARN, message, thrown);
   }

   public static void register(LogSink sink) {
      Log.sink = sink;
   }

   public static void registerAdapter(Class annotation, AnnotationValidator validator) {
      TypeRegistry.identityAdapters.put(annotation, validator);
   }
}
