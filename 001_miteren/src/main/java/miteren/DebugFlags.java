/*
 * Records once, at class load, whether assertions are disabled for this class.
 */
package miteren;

public class DebugFlags
{
  static final boolean assertionsOff;
  
  static
  {
    assertionsOff = !DebugFlags.class.desiredAssertionStatus();
  }
}
