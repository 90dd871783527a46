package miteren;

import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.nio.DoubleBuffer;

final class DoubleBufferWriter extends Accessor {
   @Override
   public final Object getFromDoubles(double[] array, int offset, Object storage) {
      DoubleBuffer buf = (DoubleBuffer)storage;
      int start = offset;
      double[] values = array;
      // Needs 16 free slots. Otherwise it throws before anything is written.
      if (16 > buf.remaining()) {
         throw new BufferOverflowException();
      } else {
         // The position is restored after the bulk put, so the caller's position is unchanged.
         int off = buf.position();
         buf.put(values, start, 16);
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
   public final Object getFromCursor(RenderState state, int buffer, Object storage) {
      DoubleBuffer buf = (DoubleBuffer)storage;
      CommandBuffer cb = state.defaultMatrix;
      CommandId command = CommandId.GL11_GET_DOUBLE_ARRAY;
      ByteBuffer commandBuffer = ClientBridge.beginCommand(cb, command, 12);
      commandBuffer.putInt(buffer);
      // Requests at most 16 values, capped by the room left in buf.
      commandBuffer.putInt(Math.min(buf.remaining(), 16));
      int off = buf.position();
      // The whole result is copied, then the position is restored as above.
      buf.put((DoubleBuffer)ClientBridge.await(ClientBridge.submit(cb)));
      buf.position(off);
      return null;
   }

   @Override
   public final Object getFromInts(int first, int second, int third, int fourth, Object storage) {
      DoubleBuffer buf = (DoubleBuffer)storage;
      int w = fourth;
      int z = third;
      int y = second;
      int x = first;
      if (4 > buf.remaining()) {
         throw new BufferOverflowException();
      } else {
         // Absolute puts leave the position unchanged. Each int widens to a double.
         int off = buf.position();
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
