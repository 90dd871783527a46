// Stand-in for Minecraft's net.minecraft.client.renderer.texture.TextureManager: only what this project calls.
package net.minecraft.client.renderer.texture;

import net.minecraft.util.ResourceLocation;

public class TextureManager {
   /** Binds the texture for drawing; the stand-in draws nothing. */
   public void func_110577_a(ResourceLocation location) {
   }
}
