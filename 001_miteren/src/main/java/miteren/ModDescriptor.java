/*
 * Mutable record of a mod's name, an integer order and its list of dependencies.
 */
package miteren;

import java.util.List;

public final class ModDescriptor
{
    public String name;
    
    public int order;
    
    public List dependencies;
    
    public ModDescriptor(String name, int order, List dependencies)
    {
        this.name = name;
        this.order = order;
        this.dependencies = dependencies;
    }
}
