// Stand-in for Minecraft's net.minecraft.client.renderer.texture.ITextureMapPopulator: only what this project calls.
package net.minecraft.client.renderer.texture;

public interface ITextureMapPopulator {
   void func_177059_a(TextureMap textureMap);
}
