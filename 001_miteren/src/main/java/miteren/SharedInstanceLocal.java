package miteren;

final class SharedInstanceLocal extends ThreadLocal {

  public SharedInstanceLocal() {
  }

  @Override
  public final Object initialValue() {
    return new LightingBuffers();
  }
}
