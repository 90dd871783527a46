/*
 * Captures the current OpenGL context once, at construction: its capabilities, the vendor,
 * renderer and version strings, the viewport size, and the default config mode.
 */
package miteren;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.lwjgl.opengl.ContextCapabilities;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GLContext;

public class GlInfo {
	public final ConfigFlags defaultMode;
	public final ContextCapabilities capabilities;
	public final String vendor;
	public final String renderer;
	public final String version;
	public final int viewportWidth;
	public final int viewportHeight;

	@RuntimeMarkerAnnotation
	public GlInfo() {
		// Native order matches how GL writes the ints through the IntBuffer view.
		ByteBuffer data = ByteBuffer.allocateDirect(64).order(ByteOrder.nativeOrder());
		capabilities = GLContext.getCapabilities();
		vendor = GL11.glGetString(GL11.GL_VENDOR);
		renderer = GL11.glGetString(GL11.GL_RENDERER);
		version = GL11.glGetString(GL11.GL_VERSION);
		GL11.glGetInteger(GL11.GL_VIEWPORT, data.asIntBuffer());
		// GL_VIEWPORT fills x, y, width and height as four ints, so width is at byte offset 8 and
		// height at 12.
		viewportWidth = data.getInt(8);
		viewportHeight = data.getInt(12);
		assert viewportWidth == Display.getWidth();
		assert viewportHeight == Display.getHeight();
		defaultMode = ConfigFlags.DEFAULT;
	}
}
