package miteren;

public class IntArrayUtil {
   public static void logMessage(LogMarker level, String message) {
      Log.log(Log.main, level, message, null);
   }
}
