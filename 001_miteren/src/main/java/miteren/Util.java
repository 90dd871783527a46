package miteren;

import it.unimi.dsi.fastutil.ints.IntOpenHashSet;

public class Util {
   public static void logWarn(Named logger, String format, Object... args) {
      Log.log(logger, LogMarker.WARN, String.format(format, args), null);
   }

   public static void logError(Named logger, String message, Throwable thrown) {
      Log.log(logger, LogMarker.ERROR, message, thrown);
   }

   // ---- known buffer names (GlBufferCalls): true when the set changed

   public static boolean addBufferId(IntOpenHashSet known, int name) {
      return known.add(name);
   }

   public static boolean removeBufferId(IntOpenHashSet known, int name) {
      return known.remove(name);
   }
}
