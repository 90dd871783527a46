// Stand-in for Minecraft's net.minecraft.client.renderer.texture.DynamicTexture: only what this project calls.
package net.minecraft.client.renderer.texture;

public class DynamicTexture extends AbstractTexture {
   /** Width and height, read by name. */
   private int field_94233_j;
   private int field_94234_k;
}
