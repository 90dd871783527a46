/*
 * Starts and stops the OpenAL context through LWJGL's AL; createAudio must run before audio use
 * and destroyAudio after it.
 */
package miteren;

import org.lwjgl.LWJGLException;
import org.lwjgl.openal.AL;

@RuntimeMarkerAnnotation
public class AudioContext {
    /**
     * AL.create can throw LWJGLException, which is passed on to the caller unchanged.
     */
    public static void createAudio() throws LWJGLException {
        AL.create();
    }

    public static void destroyAudio() {
        AL.destroy();
    }
}
