/*
 * Wraps one Map, by default a new ObjectHashMap, in the final field fields.
 */
package miteren;

import java.util.Map;

public final class MapHolder {
    public final Map fields;
    
    public MapHolder() {
        this(new ObjectHashMap());
    }
    
    private MapHolder(Map fields) {
        this.fields = fields;
    }
}
