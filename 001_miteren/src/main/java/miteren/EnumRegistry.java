/*
 * Holds a shared static EnumMap keyed by CoreModPlugin constants and an enabled flag that starts
 * false.
 */
package miteren;

import java.util.EnumMap;
import java.util.Map;

public class EnumRegistry {
    public static final Map registry = new EnumMap(CoreModPlugin.class);
    public static boolean enabled;
}
