// Stand-in for Minecraft's net.minecraft.client.renderer.block.model.ItemOverride: only what this project calls.
package net.minecraft.client.renderer.block.model;

import java.util.Map;

import net.minecraft.util.ResourceLocation;

/**
 * Unlike the game's override, this one cannot give back its location or match an item stack.
 */
public class ItemOverride {
   private final ResourceLocation location;
   private final Map<ResourceLocation, Float> mapResourceValues;

   public ItemOverride(ResourceLocation location, Map<ResourceLocation, Float> propertyValues) {
      this.location = location;
      this.mapResourceValues = propertyValues;
   }
}
