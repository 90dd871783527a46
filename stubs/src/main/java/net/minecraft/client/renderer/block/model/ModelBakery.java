// Stand-in for Minecraft's net.minecraft.client.renderer.block.model.ModelBakery: only what this project calls.
package net.minecraft.client.renderer.block.model;

import java.util.HashMap;
import java.util.Map;

public class ModelBakery {
   /** The location of the missing model, read by type. */
   protected static final ModelResourceLocation MODEL_MISSING = new ModelResourceLocation("builtin/missing#missing");
   /** Forge's custom item variant names, read by name. */
   private static final Map<Object, Object> customVariantNames = new HashMap<Object, Object>();

   /**
    * In the game this static method is made by the project's class transformation, which is then
    * looked up by name; the stand-in registers no item variants.
    */
   private static void initVariantNames(Map<Object, Object> variants) {
   }
}
