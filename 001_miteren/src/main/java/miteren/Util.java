package miteren;

public class Util {
   public static void logWarn(Named logger, String format, Object... args) {
      Log.log(logger, LogMarker.WARN, String.format(format, args), null);
   }

   public static void logError(Named logger, String message, Throwable thrown) {
      Log.log(logger, LogMarker.ERROR, message, thrown);
   }
}
