package miteren;

class AssertionFlag {
  static final boolean assertionsOff = !AssertionFlag.class.desiredAssertionStatus();
}
