// Stand-in for Minecraft's net.minecraft.client.renderer.texture.AbstractTexture: only what this project calls.
package net.minecraft.client.renderer.texture;

public abstract class AbstractTexture {
   /** The OpenGL texture name, read by name; -1 while none is allocated. */
   protected int field_110553_a = -1;
}
