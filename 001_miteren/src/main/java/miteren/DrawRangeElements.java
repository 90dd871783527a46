/*
 * Validates a glDrawRangeElements call and encodes it into the command stream of the current
 * RenderState. The checks run in a fixed order, and the first failure records a GL error and
 * returns, so nothing is sent. A count of zero passes validation but is also dropped silently.
 * When no element array buffer is bound, any enabled vertex, normal, color or texture-coordinate
 * array without a buffer causes an UnsupportedOperationException instead of a draw.
 */
package miteren;

import java.nio.ByteBuffer;

import org.lwjgl.opengl.GL11;

public class DrawRangeElements {

	public static void glDrawRangeElements(final int mode, final int start,
			final int end, final int count, final int type,
			final long indices_buffer_offset) {
		final RenderState state = ClientBridge.currentState();

		// not allowed between glBegin and glEnd
		if (state.beginMode != -1) {
			ClientBridge
					.recordError(state, GL11.GL_INVALID_OPERATION,
							"glDrawRangeElements within glBegin..glEnd");
			return;
		}
		// Accepts the primitive enums 0 through 9, GL_POINTS to GL_POLYGON; for example
		// GL_TRIANGLES (4) passes and 10 fails.
		if ((mode < 0) || (mode > 9)) {
			ClientBridge.recordError(state, GL11.GL_INVALID_ENUM,
					"invalid mode for glDrawRangeElements: %d", mode);
			return;
		}

		// Checks if type is GL_UNSIGNED_BYTE, GL_UNSIGNED_SHORT or
		// GL_UNSIGNED_INT.
		if ((type != GL11.GL_UNSIGNED_BYTE) && (type != GL11.GL_UNSIGNED_SHORT)
				&& (type != GL11.GL_UNSIGNED_INT)) {
			ClientBridge.recordError(state, GL11.GL_INVALID_ENUM,
					"invalid type for glDrawRangeElements: %d", type);
			return;
		}

		// A start equal to end is allowed, giving a range of one index.
		if (end < start) {
			ClientBridge.recordError(state, GL11.GL_INVALID_VALUE,
					"end < start for glDrawRangeElements: %d - %d", start, end);
			return;
		}
		if (count < 0) {
			ClientBridge.recordError(state, GL11.GL_INVALID_VALUE,
					"invalid indices_count for glDrawRangeElements: %d", count);
			return;
		}
		if (indices_buffer_offset < 0) {
			ClientBridge
					.recordError(state, GL11.GL_INVALID_VALUE,
							"invalid indices_buffer_offset for glDrawRangeElements: %d",
							indices_buffer_offset);
			return;
		}
		if (count > 0) {
			// The state is synced only when dirtyFlag is zero, and this happens before the buffer
			// checks read it.
			if (state.dirtyFlag == 0) {
				ClientBridge.syncState(state, false);
			}

			// without an element buffer, enabled arrays must be backed by
			// buffers
			if (state.elementArrayBufferBinding == 0) {
				if (((state.vertexBuffer == 0) && (IntArrayUtil.contains(
						state.attribs, GL11.GL_VERTEX_ARRAY)))
						|| ((state.normalBuffer == 0) && (IntArrayUtil.contains(
								state.attribs, GL11.GL_NORMAL_ARRAY)))
						|| ((state.colorBuffer == 0) && (IntArrayUtil.contains(
								state.attribs, GL11.GL_COLOR_ARRAY)))) {
					throw new UnsupportedOperationException(
							"glDrawRangeElements from client memory is not implemented");
				}

				// same check for the texture coordinate array of each unit
				final int unit = ClientBridge.highestTextureUnit(state);
				// The bound is inclusive: a highest unit of 1 checks units 0 and 1.
				for (int i = 0; i <= unit; i++) {
					if ((state.textureUnits[i].bufferId == 0)
							&& (IntArrayUtil.contains(
									state.textureUnits[i].textureState,
									GL11.GL_TEXTURE_COORD_ARRAY))) {
						throw new UnsupportedOperationException(
								"glDrawRangeElements from client memory is not implemented");
					}
				}
			}

			final CommandBuffer buffer = state.commands;
			// The payload is 28 bytes: five 4-byte ints followed by the 8-byte offset.
			final ByteBuffer data = ClientBridge.beginCommand(
					buffer, CommandId.GL12_DRAW_RANGE_ELEMENTS, 28);
			data.putInt(mode);
			data.putInt(start);
			data.putInt(end);
			data.putInt(count);
			data.putInt(type);
			data.putLong(indices_buffer_offset);
			CommandBuffer.endSection(buffer);
		}
	}

}
