package miteren;

public class AssertionSetup {

  static {
    AssertionSetup.class.desiredAssertionStatus();
  }
}
