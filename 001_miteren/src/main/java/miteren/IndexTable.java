/*
 * Caches the int table from LightingHelper.buildColorTable, built once at class initialization.
 */
package miteren;

public final class IndexTable {
    public static final int values[];
    
    static {
        values = LightingHelper.buildColorTable();
    }
}
