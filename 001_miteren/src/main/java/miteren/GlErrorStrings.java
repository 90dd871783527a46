/*
 * Turns a GL error code into text through LWJGL's Util.translateGLErrorString.
 */
package miteren;

import org.lwjgl.opengl.Util;

@RuntimeMarkerAnnotation
public class GlErrorStrings {
	
	public static String translateError(int errorCode) {
		return Util.translateGLErrorString(errorCode);
	}
}
