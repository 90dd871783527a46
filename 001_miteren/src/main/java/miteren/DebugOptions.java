/*
 * Holds the debug switch that is read from the config key enabled.
 */
package miteren;

public class DebugOptions {
   @ConfigKey("enabled")
   public boolean enabled;
}
