/*
 * Mutable holder that pairs a name with a list of values.
 */
package miteren;

import java.util.List;

public final class NamedList2
{
    public String name;
    public List values;
    
    public NamedList2(String name, List values) {
    		this.name = name;
    		this.values = values;
    }
}
