package miteren;

import java.nio.ByteBuffer;

import miteren.launch.ClassOrigin;

final class TransformerDispatcher implements LibraryBridge {

  public TransformerDispatcher() {
  }

  @Override
  public final ByteBuffer transformBuffer(String name, String transformedName, ByteBuffer data,
                                          ClassOrigin side, Object[] transformers, int start,
                                          int end) {
    boolean exclude = data != null;
    ClassNodeBuilder serial = null;
    boolean excluded = false;

    for (int index = start; index < end; ++index) {
      ClassTransformFilter transformer = (ClassTransformFilter) transformers[index];
      if (transformer.shouldTransform(name, side, exclude)) {
        if (serial == null) {
          serial = new ClassNodeBuilder((byte) 0);
          if (exclude) {
            IntArrayUtil.readInto(IntArrayUtil.toBytes(data), serial, 0);
          }
        }

        excluded |= transformer.shouldExclude(name, serial);
      }
    }

    return excluded
           ?
           IntArrayUtil.writeClass(serial,
                          data)
           :
           data;
  }

  @Override
  public final Class getOwnerClass() {
    return ClassTransformFilter.class;
  }

  @Override
  public final String mapName(String className) {
    return className;
  }
}
