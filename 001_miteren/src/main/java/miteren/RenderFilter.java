/*
 * Resettable, switchable predicate deciding whether a builder's method is accepted.
 */
package miteren;

interface RenderFilter
{
    public void reset();
    
    public boolean accepts(ClassNodeBuilder builder, MethodBuilder method);
    
    public boolean isEnabled();
}
