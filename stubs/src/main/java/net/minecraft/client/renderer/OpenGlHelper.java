// Stand-in for Minecraft's net.minecraft.client.renderer.OpenGlHelper: only what this project calls.
package net.minecraft.client.renderer;

public class OpenGlHelper {
   /** An OpenGL capability flag, read by name; the stand-in has no OpenGL context, so it stays false. */
   public static boolean field_153214_y;
}
