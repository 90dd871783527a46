/*
 * Gives each thread, on its first get, its own array of vertex buffers, one per render layer, each
 * created with 262144.
 */
package miteren;

import net.minecraft.client.renderer.VertexBuffer;

final class VertexBufferCache extends ThreadLocal {
	@Override
	public final Object initialValue() {
		VertexBuffer[] buffers = new VertexBuffer[EntityRenderPass.RENDER_LAYERS.length];
		for (int i = 0; i < buffers.length; ++i) {
			buffers[i] = new VertexBuffer(262144);
		}
		return buffers;
	}

	public VertexBufferCache() {
	}
}
