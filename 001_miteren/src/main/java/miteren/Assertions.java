/*
 * Records once, at class load, whether assertions are disabled for Assertions.
 */
package miteren;

public class Assertions {
	static final boolean assertionsDisabled=!Assertions.class.desiredAssertionStatus();
}
