// Stand-in for Minecraft's net.minecraft.client.renderer.EntityRenderer: only what this project calls.
package net.minecraft.client.renderer;

public class EntityRenderer {
   /** Switches the light map on for drawing; the stand-in draws nothing. */
   public void func_180436_i() {
   }
}
