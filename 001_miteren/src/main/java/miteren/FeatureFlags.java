/*
 * Holds one global on/off switch, false until some code sets it.
 */
package miteren;

public final class FeatureFlags {
    public static boolean enabled = false;
}
