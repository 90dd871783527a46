package miteren;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class Matrix4f3 {

  public boolean dirty;
  public final boolean shared;
  public double[] values;
  public int offset;

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder(128);
    for (int i = 0; i < 4; ++i) {
      if (i != 0) {
        builder.append('\n');
      }
      for (int j = 0; j < 4; ++j) {
        if (j != 0) {
          builder.append(' ');
        }
        builder.append(String.format("%.4f", Double.valueOf(this.values[(j << 2) + this.offset + i])));
      }
    }
    return builder.toString();
  }

  public static final double[] scratch = new double[16];
  public final int capacity;
  public static final ByteBuffer EMPTY_BUFFER = ByteBuffer.allocate(0);
  public final int stride;
  public int position;
  public ByteBuffer buffer = EMPTY_BUFFER;

  public Matrix4f3(int stride, int capacity) {
    if (capacity <= 0) {
      throw new IllegalArgumentException();
    }
    this.stride = stride;
    this.capacity = capacity;
    this.shared = false;
    this.values = new double[16 * Math.min(capacity, 8)];
    ClientBridge.registerMatrix(this);
  }

  public Matrix4f3(Matrix4f3 source) {
    this.values = Arrays.copyOf(source.values, Math.min(source.capacity << 4, IntArrayUtil.roundUp(32 + source.offset, 128)));
    this.offset = source.offset;
    this.stride = source.stride;
    this.capacity = source.capacity;
    this.shared = true;
    this.dirty = source.dirty;
    if (source.shared) {
      source.buffer.position();
    }
  }
}
