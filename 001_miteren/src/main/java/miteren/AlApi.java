/*
 * Static pass-throughs to LWJGL's OpenAL AL10 calls. Each forwards its arguments unchanged and
 * returns AL10's result where there is one. The class holds no state, and every call acts on the
 * current OpenAL context, so callers must have one created before using any method here.
 */
package miteren;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import org.lwjgl.openal.AL10;

@RuntimeMarkerAnnotation
public class AlApi {

    public static void setListenerFloat(int pParam, float pValue1) {
        AL10.alListenerf(pParam, pValue1);
    }

    public static void unqueueSourceBuffers(int pSource, IntBuffer pBuffers) {
        AL10.alSourceUnqueueBuffers(pSource, pBuffers);
    }

    public static void setDopplerFactor(float pValue) {
        AL10.alDopplerFactor(pValue);
    }

    public static void setSourceFloat(int pSource, int pParam, float pValue1) {
        AL10.alSourcef(pSource, pParam, pValue1);
    }

    /**
     * Generates as many source names as the buffer has remaining and writes them into it, so the
     * caller sizes and positions the buffer first.
     */
    public static void genSources(IntBuffer pSources) {
        AL10.alGenSources(pSources);
    }

    public static int getSourceInt(int pSource, int pParam) {
        return AL10.alGetSourcei(pSource, pParam);
    }

    public static void pauseSource(int pSource) {
        AL10.alSourcePause(pSource);
    }

    public static void genBuffers(IntBuffer pBuffers) {
        AL10.alGenBuffers(pBuffers);
    }

    public static void stopSource(int pSource) {
        AL10.alSourceStop(pSource);
    }

    public static int getBufferInt(int pBuffer, int pParam) {
        return AL10.alGetBufferi(pBuffer, pParam);
    }

    public static void playSource(int pSource) {
        AL10.alSourcePlay(pSource);
    }

    public static void setDopplerVelocity(float pVelocity) {
        AL10.alDopplerVelocity(pVelocity);
    }

    public static void deleteBuffers(IntBuffer pBuffers) {
        AL10.alDeleteBuffers(pBuffers);
    }

    public static void setSourceInt(int pSource, int pParam, int pValue1) {
        AL10.alSourcei(pSource, pParam, pValue1);
    }

    /**
     * OpenAL keeps one error code that alGetError returns and then resets, so reading it consumes
     * the error; check right after the call being tested.
     */
    public static int getError() {
        return AL10.alGetError();
    }

    public static boolean isBuffer(int pBuffer) {
        return AL10.alIsBuffer(pBuffer);
    }

    /**
     * Vector-valued listener parameters are read from the buffer's remaining floats.
     */
    public static void setListener(int pParam, FloatBuffer pValues) {
        AL10.alListener(pParam, pValues);
    }

    public static void setBufferData(int pBuffer, int pFormat, ByteBuffer pData, int pFreq) {
        AL10.alBufferData(pBuffer, pFormat, pData, pFreq);
    }

    public static void deleteSources(IntBuffer pSources) {
        AL10.alDeleteSources(pSources);
    }

    public static void queueSourceBuffers(int pSource, IntBuffer pBuffers) {
        AL10.alSourceQueueBuffers(pSource, pBuffers);
    }

    /**
     * Stops every source named in the buffer in one call, unlike stopSource, which takes a single
     * name.
     */
    public static void stopSources(IntBuffer pSources) {
        AL10.alSourceStop(pSources);
    }

    public static void setSource(int pSource, int pParam, FloatBuffer pValues) {
        AL10.alSource(pSource, pParam, pValues);
    }
}
