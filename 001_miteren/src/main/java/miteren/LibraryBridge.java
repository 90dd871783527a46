/*
 * Contract for a bridge that transforms class bytes held in a buffer, maps names and reports the
 * class that owns it.
 */
package miteren;

import miteren.launch.ClassOrigin;

import java.nio.ByteBuffer;

public interface LibraryBridge {
   ByteBuffer transformBuffer(String name, String target, ByteBuffer buffer, ClassOrigin environment, Object[] args, int offset, int length);

   String mapName(String name);

   Class getOwnerClass();
}
