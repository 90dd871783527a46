// Stand-in for Minecraft's net.minecraft.client.renderer.block.model.ModelManager: only what this project calls.
package net.minecraft.client.renderer.block.model;

import net.minecraft.util.registry.IRegistry;
import net.minecraft.util.registry.RegistrySimple;

public class ModelManager {
   /** The baked models by location. */
   public IRegistry<ModelResourceLocation, IBakedModel> field_174958_a = new RegistrySimple<ModelResourceLocation, IBakedModel>();
   /** The missing model, read by type. */
   private IBakedModel defaultModel;

   public ModelManager(IBakedModel missingModel) {
      this.defaultModel = missingModel;
   }
}
