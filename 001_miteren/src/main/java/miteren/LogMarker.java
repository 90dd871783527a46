package miteren;

/**
 * Log levels, lowest first; Utils.isBelow compares them by declaration order.
 */
public enum LogMarker {
   DEBUG,
   INFO,
   WARN,
   ERROR;
}
