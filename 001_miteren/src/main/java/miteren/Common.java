package miteren;

public class Common {

   // ---- logging (GLCommandThread, ClientBridge)

   public static void logInfo(Named log, String message) {
      System.out.println("[" + log.getName() + "] " + message);
   }

   public static void logError(Named log, String message, Throwable t) {
      System.err.println("[" + log.getName() + "] " + message);
      t.printStackTrace();
   }
}
