/*
 * Sets up shared scratch state once at class initialization: a flag read from OpenGlHelper, three
 * IntList2 lists built with 64, and one direct IntBuffer.
 */
package miteren;

import java.nio.IntBuffer;

import net.minecraft.client.renderer.OpenGlHelper;

import org.lwjgl.BufferUtils;

public final class ScratchBuffers2
{
    public static final IntList2 cacheA;
    public static final IntList2 cacheB;
    public static final IntList2 cacheC;

    static final boolean openGlHelperFlag;

    /**
     * max(4096, max(64, 64)) makes the buffer 4096 ints long.
     */
    public static final int bufferSize = Math.max(1024 * 4, Math.max(16 * 4, 64));
    public static final IntBuffer intBuffer;

    static
    {
        CommonUtil.prepareReflection();
        // prepareReflection runs before the reflective read, which happens once at class
        // initialization.
        openGlHelperFlag = (Boolean)Common.readField(OpenGlHelper.class, "field_153214_y", null);

        int threadCacheSize = 64;

        cacheB = new IntList2(threadCacheSize);
        cacheC = new IntList2(threadCacheSize);
        cacheA = new IntList2(threadCacheSize);

        // BufferUtils returns a direct buffer in native byte order, which is the form LWJGL calls
        // take.
        intBuffer = BufferUtils.createIntBuffer(bufferSize);
    }
}
