package miteren;

/**
 * Routes the mod's logging into log4j; without the launcher FML's pre-init is the first point
 * where that is possible. Calling it again changes nothing.
 */
public final class LoggerInit {
   public static void init() {
      if (!(Log.sink instanceof MiteRenLogger)) {
         Bytecode.register(new MiteRenLogger((byte) 0));
      }
   }
}
