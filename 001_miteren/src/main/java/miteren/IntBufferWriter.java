/*
 * Fills a caller's IntBuffer in three ways: from a command-buffer round trip, from 16 converted
 * doubles, or from four ints. All three return null and leave the buffer's position where it was.
 */
package miteren;

import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;

final class IntBufferWriter extends Accessor {
    /**
     * Requests up to 16 ints for name, copies the awaited IntBuffer reply in at the current
     * position, then restores that position; 20 remaining requests 16, and 4 remaining requests 4.
     */
    @RuntimeMarkerAnnotation
    @Override
    public final Object getFromCursor(RenderState state, int name, Object target) {
        IntBuffer ints = (IntBuffer) target;
        CommandBuffer buffer = state.commands;
        ByteBuffer bb = ClientBridge.beginCommand(buffer, CommandId.GL11_GET_INTEGER_ARRAY, 12);
        bb.putInt(name);
        bb.putInt(Math.min(ints.remaining(), 16));
        int pos = ints.position();
        // The relative put moves position forward by the reply's remaining count, and throws
        // BufferOverflowException if the reply is longer than the room left in ints.
        ints.put((IntBuffer) ClientBridge.await(ClientBridge.submit(buffer)));
        // Putting the position back means the caller sees only changed slots, not a moved
        // position.
        ints.position(pos);
        return null;
    }

    public IntBufferWriter() {
    }

    @Override
    public final Object getNothing() {
        return null;
    }

    @Override
    public final Object getFromDoubles(double[] values, int offset, Object target) {
        IntBuffer ints = (IntBuffer) target;
        // The 16-slot check keeps the absolute index pos+15 in range. Values are read from
        // values[offset] through values[offset+15], and the position is never moved.
        if (16 > ints.remaining()) {
            throw new BufferOverflowException();
        }
        int pos = ints.position();
        for (int i = 0; i < 16; i++) {
            ints.put(pos + i, ClientBridge.toInt(values[offset + i]));
        }
        return null;
    }

    /**
     * All four slots are checked before any write, so a short buffer is not partly written: pos 8
     * with limit 12 fills indices 8 to 11, and limit 11 throws.
     */
    @Override
    public final Object getFromInts(int v0, int v1, int v2, int v3, Object target) {
        IntBuffer ints = (IntBuffer) target;
        if (4 > ints.remaining()) {
            throw new BufferOverflowException();
        }
        int pos = ints.position();
        ints.put(pos, v0);
        ints.put(pos + 1, v1);
        ints.put(pos + 2, v2);
        ints.put(pos + 3, v3);
        return null;
    }
}
