/*
 * Looks up the context of the current render state and returns its LWJGL ContextCapabilities.
 */
package miteren;

import org.lwjgl.opengl.ContextCapabilities;

@RuntimeMarkerAnnotation
public class GlCapabilities {

	public static ContextCapabilities getCapabilities() {
		return ClientBridge.contextOf(ClientBridge.currentState()).capabilities;
	}

}
