/*
 * Three static hooks taking LWJGL shared-context arguments; their bodies do nothing.
 */
package miteren;

import org.lwjgl.opengl.Drawable;
import org.lwjgl.opengl.SharedDrawable;

@RuntimeMarkerAnnotation
public class ContextSharing {
   public static void setContext(SharedDrawable sharedContext, Drawable drawable) {
   }

   public static void acquireContext(SharedDrawable sharedContext) {
   }

   public static void releaseContext(SharedDrawable sharedContext) {
   }
}
