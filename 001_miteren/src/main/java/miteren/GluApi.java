/*
 * Static forwards to LWJGL's GLU utility functions.
 */
package miteren;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import org.lwjgl.util.glu.GLU;

@RuntimeMarkerAnnotation
public class GluApi {
    public static String errorString(int errorCode) {
        return GLU.gluErrorString(errorCode);
    }

    /**
     * Returns GLU's success flag; the computed object coordinates are written into objPos.
     */
    public static boolean unProject(float winX, float winY, float winZ, FloatBuffer modelMatrix, FloatBuffer projMatrix, IntBuffer viewport, FloatBuffer objPos) {
        return GLU.gluUnProject(winX, winY, winZ, modelMatrix, projMatrix, viewport, objPos);
    }
}
