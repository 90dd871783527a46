package miteren;

final class IntHolder {

  public final int offset;
  public final int size;

  public IntHolder(int size) {
    this.offset = 0;
    this.size = size;
  }

  public IntHolder(int offset, byte marker) {
    this.size = 0;
    this.offset = offset;
  }
}
