// Stand-in for Minecraft's net.minecraft.client.renderer.RenderHelper: only what this project calls.
package net.minecraft.client.renderer;

public class RenderHelper {
   /** Sets up item lighting for drawing; the stand-in draws nothing. */
   public static void func_74519_b() {
   }
}
