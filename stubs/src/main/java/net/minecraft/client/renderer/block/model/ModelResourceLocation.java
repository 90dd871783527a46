// Stand-in for Minecraft's net.minecraft.client.renderer.block.model.ModelResourceLocation: only what this project calls.
package net.minecraft.client.renderer.block.model;

import net.minecraft.util.ResourceLocation;

public class ModelResourceLocation extends ResourceLocation {
   private final String variant;

   public ModelResourceLocation(String location) {
      super(location.indexOf('#') < 0 ? location : location.substring(0, location.indexOf('#')));
      int i = location.indexOf('#');
      this.variant = i < 0 ? "normal" : location.substring(i + 1).toLowerCase();
   }

   public boolean equals(Object other) {
      return other instanceof ModelResourceLocation && super.equals(other) && variant.equals(((ModelResourceLocation) other).variant);
   }

   public int hashCode() {
      return 31 * super.hashCode() + variant.hashCode();
   }

   public String toString() {
      return super.toString() + '#' + variant;
   }
}
