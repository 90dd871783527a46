package miteren;

public class Common {
   public static void logInfo(Named logger, String message) {
      Log.log(logger, LogMarker.INFO, message, null);
   }

   public static void logError(Named logger, String message, Throwable thrown) {
      Log.log(logger, LogMarker.ERROR, message, thrown);
   }
}
