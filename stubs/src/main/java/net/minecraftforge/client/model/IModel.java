// Stand-in for Forge's net.minecraftforge.client.model.IModel: only what this project calls.
package net.minecraftforge.client.model;

import com.google.common.base.Function;

import java.util.Collection;

import net.minecraft.client.renderer.block.model.IBakedModel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.renderer.vertex.VertexFormat;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.common.model.IModelState;

public interface IModel {
   Collection<ResourceLocation> getDependencies();

   Collection<ResourceLocation> getTextures();

   IBakedModel bake(IModelState state, VertexFormat format, Function<ResourceLocation, TextureAtlasSprite> bakedTextureGetter);

   IModelState getDefaultState();
}
