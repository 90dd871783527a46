/*
 * Caches, once at class load, whether assertions are disabled for this class.
 */
package miteren;

final class AssertionFlags
{
	static final boolean $assertionsDisabled;
	
	static {
		$assertionsDisabled = !AssertionFlags.class.desiredAssertionStatus();
	}
}
