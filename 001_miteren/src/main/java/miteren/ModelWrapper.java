/*
 * Forge model adapter over a cached ModelSource and variant name. Textures are collected through
 * ChunkCacheUtil from the cache in ModelCacheHolder.current. Dependencies are parsed from the
 * source's byte array. Baking returns the model ChunkCacheUtil holds for the variant, and the
 * default state is the unrotated ModelRotation.X0_Y0.
 */
package miteren;

import com.google.common.base.Function;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import net.minecraft.client.renderer.block.model.IBakedModel;
import net.minecraft.client.renderer.block.model.ModelResourceLocation;
import net.minecraft.client.renderer.block.model.ModelRotation;
import net.minecraft.client.renderer.vertex.VertexFormat;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.model.IModel;
import net.minecraftforge.common.model.IModelState;

final class ModelWrapper implements IModel {
   private ModelSource source;
   private String variant;

   public ModelWrapper(ModelSource source, String variant) {
      this.source = source;
      this.variant = variant;
   }

   @Override
   public final IModelState getDefaultState() {
      return ModelRotation.X0_Y0;
   }

   @Override
   public final Collection getTextures() {
      Set set = new OpenHashSet2();

      try {
         // IOException is rethrown unchecked because getTextures cannot declare it.
         ChunkCacheUtil.collectTextures((ModelDataCache)ModelCacheHolder.current.get(), this.source, this.variant, set);
      } catch (IOException e) {
         throw new RuntimeException(e);
      }

      // An empty set gives the shared empty list instead of a new one.
      if (set.isEmpty()) {
         return Collections.emptyList();
      } else {
         List list = new ArrayList(set.size());
         Iterator it = set.iterator();

         while(it.hasNext()) {
            String s = (String)it.next();
            list.add(new ResourceLocation(s));
         }

         return list;
      }
   }

   @Override
   public final Collection getDependencies() {
      byte[] deps = this.source.dependencies;
      // Null bytes mean no dependencies.
      if (deps == null) {
         return Collections.emptyList();
      } else {
         List list = new ArrayList();
         ByteBuffer buffer = ByteBuffer.wrap(deps);

         // The loop reads an entry before testing for bytes left, so a non-null array is parsed
         // for at least one entry.
         do {
            // Each pass moves to the next entry's start, reads one string there, and stops when no
            // bytes remain.
            buffer.position(ChunkCacheUtil.nextEntryPosition(buffer));
            String s = ChunkCacheUtil.readString(buffer);
            list.add(new ResourceLocation(s));
         } while(buffer.hasRemaining());

         return list;
      }
   }

   @Override
   public final IBakedModel bake(IModelState state, VertexFormat format, Function bakedTextureGetter) {
      // Only the variant decides the result; state, format and bakedTextureGetter are not used.
      return ChunkCacheUtil.getBakedModel(new ModelResourceLocation(this.variant));
   }
}
