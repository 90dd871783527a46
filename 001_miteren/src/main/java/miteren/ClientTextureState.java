/*
 * Client-side entry points for texture-unit calls: each reads the current RenderState, updates its
 * cached copy of the value, then appends an encoded command to state.commands. The two unit
 * selectors reject any enum below GL_TEXTURE0 with GL_INVALID_ENUM and return before touching
 * state or the stream. glMultiTexCoord2f stores s and t in the unit's ClientArrayState.
 */
package miteren;

import java.nio.ByteBuffer;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL13;

@RuntimeMarkerAnnotation
public class ClientTextureState {

	public static void glActiveTexture(final int texture) {
		final RenderState state = ClientBridge.currentState();
		if (texture < GL13.GL_TEXTURE0) {
			ClientBridge.recordError(state, GL11.GL_INVALID_ENUM,
					"invalid texture for glClientActive: %d", texture);
			return;
		}

		// stateCache is optional. When present, it is flagged so the unit change is noticed.
		if (state.stateCache != null) {
			state.stateCache.activeTextureChanged = true;
		}

		ClientBridge.setActiveTexture(state, texture);
		ClientBridge.sendInt(state.commands,
				CommandId.GL13_ACTIVE_TEXTURE, texture);
	}

	public static void glClientActiveTexture(final int texture) {
		final RenderState state = ClientBridge.currentState();
		if (texture < GL13.GL_TEXTURE0) {
			ClientBridge.recordError(state, GL11.GL_INVALID_ENUM,
					"invalid texture for glClientActiveTexture: %d", texture);
			return;
		}

		ClientBridge.setClientActiveTexture(state, texture);
		ClientBridge.sendInt(state.commands,
				CommandId.GL13_CLIENT_ACTIVE_TEXTURE, texture);
	}

	public static void glMultiTexCoord2f(final int texture, final float s,
			final float t) {
		final RenderState state = ClientBridge.currentState();
		final ClientArrayState arrays = ClientBridge.arrayState(state,
				texture);

		if (state.stateCache != null) {
			// The unit index is the enum minus GL_TEXTURE0, so GL_TEXTURE2 flags entry 2.
			ClientBridge.unitState(state.stateCache,
					texture - GL13.GL_TEXTURE0).texCoordChanged = true;

		}

		arrays.texCoordS = s;
		arrays.texCoordT = t;

		final CommandBuffer buffer = state.commands;
		// The payload is 12 bytes: the texture enum, s and t at 4 bytes each; endSection closes
		// the command.
		final ByteBuffer command = ClientBridge.beginCommand(
				buffer, CommandId.GL13_MULTI_TEX_COORD_2F, 12);
		command.putInt(texture);
		command.putFloat(s);
		command.putFloat(t);
		CommandBuffer.endSection(buffer);
	}

}
