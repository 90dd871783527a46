/*
 * Accessor whose storage is a DoubleBuffer. It can copy 16 doubles from an array, fetch a GL
 * parameter's values through the command stream, or store four ints as doubles. Each leaves the
 * buffer's position where it was and returns null; results arrive only in the buffer.
 */
package miteren;

import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.nio.DoubleBuffer;

final class DoubleBufferWriter extends Accessor {
   @Override
   public final Object getFromDoubles(double[] array, int offset, Object storage) {
      DoubleBuffer buf = (DoubleBuffer)storage;
      // Needs 16 free slots; with 15 it throws BufferOverflowException before writing anything.
      if (16 > buf.remaining()) {
         throw new BufferOverflowException();
      } else {
         int off = buf.position();
         buf.put(array, offset, 16);
         // Restoring the position lets the caller read the new values from where it started.
         buf.position(off);
         return null;
      }
   }

   @Override
   public final Object getNothing() {
      return null;
   }

   @Override
   @RuntimeMarkerAnnotation
   public final Object getFromCursor(RenderState state, int pname, Object storage) {
      DoubleBuffer buf = (DoubleBuffer)storage;
      CommandBuffer cb = state.commands;
      ByteBuffer commandBuffer = ClientBridge.beginCommand(cb, CommandId.GL11_GET_DOUBLE_ARRAY, 12);
      commandBuffer.putInt(pname);
      // The request carries the parameter name and the count wanted, capped at 16 doubles.
      commandBuffer.putInt(Math.min(buf.remaining(), 16));
      int off = buf.position();
      // Blocks until the reply arrives; put throws BufferOverflowException if the reply holds more
      // values than buf has room for.
      buf.put((DoubleBuffer)ClientBridge.await(ClientBridge.submit(cb)));
      buf.position(off);
      return null;
   }

   @Override
   public final Object getFromInts(int x, int y, int z, int w, Object storage) {
      DoubleBuffer buf = (DoubleBuffer)storage;
      if (4 > buf.remaining()) {
         throw new BufferOverflowException();
      } else {
         int off = buf.position();
         // Absolute puts widen each int to a double at position through position+3 without moving
         // the position.
         buf.put(off, x);
         buf.put(off + 1, y);
         buf.put(off + 2, z);
         buf.put(off + 3, w);
         return null;
      }
   }

   public DoubleBufferWriter() {
   }
}
