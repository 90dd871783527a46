package miteren;

/**
 * A named log channel; messages logged to it go to the log4j logger of the same name.
 */
public final class NamedLogger implements Named {
   private final String name;

   public NamedLogger(String name) {
      this.name = name;
   }

   @Override
   public final String getName() {
      return this.name;
   }
}
