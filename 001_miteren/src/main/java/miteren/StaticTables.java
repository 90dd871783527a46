/*
 * Holds the string tables from ClientBridge.buildTables, built once at class initialization.
 */
package miteren;

public class StaticTables {
    public static final String tables[][];
    
    static {
        tables = ClientBridge.buildTables();
    }
}
