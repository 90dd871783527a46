package miteren;

public class AssertionStub {

  static final boolean assertionsOff = !AssertionStub.class.desiredAssertionStatus();
}
