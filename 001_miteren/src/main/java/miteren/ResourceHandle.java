/*
 * Integer id handle that registers itself with IntArrayUtil on creation; close() does nothing.
 */
package miteren;

import java.io.Closeable;

public final class ResourceHandle implements Closeable {
   public final int id;

   public ResourceHandle(int id) {
      this.id = id;
      IntArrayUtil.registerHandle(this);
   }

   @Override
   public final void close() {
   }
}
