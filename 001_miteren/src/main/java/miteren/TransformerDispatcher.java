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
    boolean hasData = data != null;
    ClassNodeBuilder classNode = null;
    boolean changed = false;

    for (int index = start; index < end; ++index) {
      ClassTransformFilter transformer = (ClassTransformFilter) transformers[index];
      if (transformer.shouldTransform(name, side, hasData)) {
        if (classNode == null) {
          classNode = new ClassNodeBuilder((byte) 0);
          if (hasData) {
            IntArrayUtil.readInto(IntArrayUtil.toBytes(data), classNode, 0);
          }
        }

        changed |= transformer.shouldExclude(name, classNode);
      }
    }

    return changed
           ?
           IntArrayUtil.writeClass(classNode,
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
