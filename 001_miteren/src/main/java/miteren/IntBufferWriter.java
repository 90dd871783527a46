package miteren;

import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;

final class IntBufferWriter extends Accessor {
    @RuntimeMarkerAnnotation
    @Override
    public final Object getFromCursor(RenderState cursor, int name, Object intbuffer) {
        IntBuffer a = (IntBuffer) intbuffer;
        CommandBuffer buffer = cursor.defaultMatrix;
        ByteBuffer bb = ClientBridge.beginCommand(buffer, CommandId.GL11_GET_INTEGER_ARRAY, 12);
        bb.putInt(name);
        // Requests at most 16 ints, capped by the buffer's free space.
        bb.putInt(Math.min(a.remaining(), 16));
        int pos = a.position();
        a.put((IntBuffer) ClientBridge.await(ClientBridge.submit(buffer)));
        // The reply is written at the original position, which is then restored, so the caller's
        // position is unchanged.
        a.position(pos);
        return null;
    }

    public IntBufferWriter() {
    }

    @Override
    public final Object getNothing() {
        return null;
    }

    @Override
    public final Object getFromDoubles(double[] p, int l, Object intbuffer) {
        IntBuffer a = (IntBuffer) intbuffer;
        double[] v = p;
        int d = l;
        // The 16-slot check keeps the absolute index pos+15 in range. Values are read from v[d]
        // through v[d+15], and the position is never moved.
        if (16 > a.remaining()) {
            throw new BufferOverflowException();
        }
        int pos = a.position();
        for (int i = 0; i < 16; i++) {
            a.put(pos + i, ClientBridge.toInt(v[d + i]));
        }
        return null;
    }

    @Override
    public final Object getFromInts(int v, int s, int t, int r, Object intbuffer) {
        IntBuffer a = (IntBuffer) intbuffer;
        // The four-slot check covers the absolute puts at pos through pos+3, which leave the
        // position unchanged.
        if (4 > a.remaining()) {
            throw new BufferOverflowException();
        }
        int pos = a.position();
        a.put(pos, v);
        a.put(pos + 1, s);
        a.put(pos + 2, t);
        a.put(pos + 3, r);
        return null;
    }
}
