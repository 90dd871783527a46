// Stand-in for Minecraft's net.minecraft.client.renderer.vertex.DefaultVertexFormats: only what this project calls.
package net.minecraft.client.renderer.vertex;

public class DefaultVertexFormats {
   public static final VertexFormat field_176599_b = new VertexFormat();
}
