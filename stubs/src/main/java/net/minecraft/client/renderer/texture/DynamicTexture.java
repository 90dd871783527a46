// Stand-in for Minecraft's net.minecraft.client.renderer.texture.DynamicTexture: only what this project calls.
package net.minecraft.client.renderer.texture;

public class DynamicTexture extends AbstractTexture {
   private final int[] field_110566_b;
   /** Width and height, read by name. */
   private int field_94233_j;
   private int field_94234_k;

   public DynamicTexture(int width, int height) {
      this.field_94233_j = width;
      this.field_94234_k = height;
      this.field_110566_b = new int[width * height];
   }

   public int[] func_110565_c() {
      return field_110566_b;
   }
}
