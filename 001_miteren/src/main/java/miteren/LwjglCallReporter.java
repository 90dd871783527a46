/*
 * Logs an unhandled LWJGL call as owner/name plus reference, then dumps the current stack to
 * standard error.
 */
package miteren;

public class LwjglCallReporter {
   public static void reportUnhandledCall(String owner, String name, String reference) {
      System.out.println((new StringBuilder("unhandled lwjgl call: ")).append(owner).append("/").append(name).append(reference).toString());
      Thread.dumpStack();
   }
}
