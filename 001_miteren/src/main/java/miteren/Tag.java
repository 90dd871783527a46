/*
 * Immutable holder for a single name string given at construction.
 */
package miteren;

public final class Tag
{
	public Tag(final String label) {
		super();
		this.name = label;
	}
	
	public final String name;
}
