package miteren;

/**
 * A logger is only its name; records go through Log to the current LogSink.
 */
public final class NamedLogger implements Named {
   private final String name;

   public NamedLogger(String name) {
      this.name = name;
   }

   @Override
   public final String getName() {
      return name;
   }
}
