/*
 * Abstract visitor base whose subclasses report through isBlended whether they are blended.
 */
package miteren;

public abstract class AbstractFlaggedNode extends DelegatingVisitor3
{
	public abstract boolean isBlended();
}
