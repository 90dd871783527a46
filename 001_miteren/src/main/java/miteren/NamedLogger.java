package miteren;

/**
 * A logger name; the log methods (Common.logInfo, Util.logWarn, ...) print under it.
 */
public class NamedLogger implements Named {
   private final String name;

   public NamedLogger(String name) {
      this.name = name;
   }

   @Override
   public String getName() {
      return this.name;
   }
}
