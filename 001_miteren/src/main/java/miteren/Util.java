package miteren;

import it.unimi.dsi.fastutil.ints.IntOpenHashSet;

public class Util {

   // ---- logging (GlBufferCalls, ClientBridge)

   public static void logWarn(Named log, String format, Object... args) {
      System.err.println("[" + log.getName() + "] " + String.format(format, args));
   }

   // ---- known buffer names (GlBufferCalls): true when the set changed

   public static boolean addBufferId(IntOpenHashSet known, int name) {
      return known.add(name);
   }

   public static boolean removeBufferId(IntOpenHashSet known, int name) {
      return known.remove(name);
   }
}
