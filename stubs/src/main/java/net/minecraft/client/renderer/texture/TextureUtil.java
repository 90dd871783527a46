// Stand-in for Minecraft's net.minecraft.client.renderer.texture.TextureUtil: only what this project calls.
package net.minecraft.client.renderer.texture;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

public class TextureUtil {
   /** The shared upload buffer of 4194304 ints, read by name. */
   private static final IntBuffer field_111000_c = ByteBuffer.allocateDirect(4194304 * 4).order(ByteOrder.nativeOrder()).asIntBuffer();
}
