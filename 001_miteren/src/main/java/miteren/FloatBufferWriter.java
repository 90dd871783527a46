/*
 * Fills a FloatBuffer for three Accessor entry points. It writes 16 doubles narrowed to float,
 * four ints widened to float, or a float array fetched by a queued GL11 command. Each write leaves
 * the buffer's position where it was. The first two methods throw BufferOverflowException when too
 * few floats remain, and every method returns null.
 */
package miteren;

import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

final class FloatBufferWriter extends Accessor
{
	@Override
	public final Object getFromDoubles(final double[] src, int srcOffset, final Object destBuffer) {
		final FloatBuffer dest = (FloatBuffer)destBuffer;
		// The check runs first, so a buffer that is too short fails before any float is written,
		// not partway through.
		if (16 > dest.remaining()) {
			throw new BufferOverflowException();
		}
		final int dpos = dest.position();
		for (int i = 0; i < 16; ++i) {
			// Absolute puts leave the position unchanged, and each double is narrowed to float,
			// which can lose precision.
			dest.put(dpos + i, (float)src[srcOffset + i]);
		}
		return null;
	}
	
	@Override
	public final Object getFromInts(final int x0, final int y0, final int width, final int height, final Object destBuffer) {
		final FloatBuffer dest = (FloatBuffer)destBuffer;
		if (4 > dest.remaining()) {
			throw new BufferOverflowException();
		}
		final int dpos = dest.position();
		// Ints are widened to float, and values above 2^24 can round. For example, 16777217 is
		// stored as 16777216.
		dest.put(dpos, x0);
		dest.put(dpos + 1, y0);
		dest.put(dpos + 2, width);
		dest.put(dpos + 3, height);
		return null;
	}
	
	@Override
	public final Object getNothing() {
		return null;
	}
	
	@RuntimeMarkerAnnotation
	@Override
	public final Object getFromCursor(final RenderState context, final int pname, final Object destBuffer) {
		final FloatBuffer dest = (FloatBuffer)destBuffer;
		final CommandBuffer buffer = context.commands;
		final ByteBuffer bb = ClientBridge.beginCommand(buffer, CommandId.GL11_GET_FLOAT_ARRAY, 12);
		bb.putInt(pname);
		// Asks for at most 16 floats, or fewer when dest has less room. For example, 10 remaining
		// asks for 10.
		bb.putInt(Math.min(dest.remaining(), 16));
		// Copy the reply into dest without moving its position
		final int initialPosition = dest.position();
		// Blocks until the submitted command's reply arrives. A reply longer than dest.remaining()
		// would throw BufferOverflowException from this put.
		dest.put((FloatBuffer)ClientBridge.await(ClientBridge.submit(buffer)));
		dest.position(initialPosition);
		return null;
	}
	
	public FloatBufferWriter() {
	}
}
