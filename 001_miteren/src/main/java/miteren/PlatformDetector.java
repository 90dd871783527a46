/*
 * Returns LWJGL's platform code through a class marked with RuntimeMarkerAnnotation.
 */
package miteren;

import org.lwjgl.LWJGLUtil;

@RuntimeMarkerAnnotation
public class PlatformDetector {
   public static int getPlatform() {
      return LWJGLUtil.getPlatform();
   }
}
