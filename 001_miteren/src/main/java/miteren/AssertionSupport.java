/*
 * Records at class load whether assertions are disabled for this class.
 */
package miteren;

class AssertionSupport {
   static final boolean assertionsDisabled = !AssertionSupport.class.desiredAssertionStatus();
}
