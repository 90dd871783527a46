// Stand-in for Minecraft's net.minecraft.client.renderer.block.model.WeightedBakedModel: only what this project calls.
// A block model with weighted variants: each call draws the variant the random seed picks (the
// seed's bits from 16 up, modulo the total weight, walked through the weights in order); the rest
// is the first variant's.
package net.minecraft.client.renderer.block.model;

import java.util.List;

import net.minecraft.block.state.IBlockState;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.WeightedRandom;

public class WeightedBakedModel implements IBakedModel {
   private final int totalWeight;
   private final List<WeightedModel> models;

   public WeightedBakedModel(List<WeightedModel> models) {
      int total = 0;
      for (WeightedModel model : models) {
         total += model.field_76292_a;
      }
      this.totalWeight = total;
      this.models = models;
   }

   private IBakedModel pick(long rand) {
      int pick = (int) (Math.abs(rand >> 16) % totalWeight);
      for (WeightedModel model : models) {
         if ((pick -= model.field_76292_a) < 0) {
            return model.model;
         }
      }
      return models.get(0).model;
   }

   public List func_188616_a(IBlockState state, EnumFacing side, long rand) {
      return pick(rand).func_188616_a(state, side, rand);
   }

   public boolean func_177555_b() {
      return models.get(0).model.func_177555_b();
   }

   public boolean func_177556_c() {
      return models.get(0).model.func_177556_c();
   }

   public boolean func_188618_c() {
      return models.get(0).model.func_188618_c();
   }

   public TextureAtlasSprite func_177554_e() {
      return models.get(0).model.func_177554_e();
   }

   public ItemCameraTransforms func_177552_f() {
      return models.get(0).model.func_177552_f();
   }

   public ItemOverrideList func_188617_f() {
      return models.get(0).model.func_188617_f();
   }

   /** One variant and its weight. */
   public static class WeightedModel extends WeightedRandom.Item {
      protected final IBakedModel model;

      public WeightedModel(IBakedModel model, int weight) {
         super(weight);
         this.model = model;
      }
   }
}
