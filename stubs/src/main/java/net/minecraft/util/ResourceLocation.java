// Stand-in for Minecraft's net.minecraft.util.ResourceLocation: only what this project calls.
package net.minecraft.util;

public class ResourceLocation {
   protected final String domain;
   protected final String path;

   /** "domain:path", or a path in the "minecraft" domain; both are lower-cased. */
   public ResourceLocation(String location) {
      int i = location.indexOf(':');
      this.domain = i < 0 ? "minecraft" : location.substring(0, i).toLowerCase();
      this.path = (i < 0 ? location : location.substring(i + 1)).toLowerCase();
   }

   public boolean equals(Object other) {
      return other instanceof ResourceLocation && domain.equals(((ResourceLocation) other).domain)
         && path.equals(((ResourceLocation) other).path);
   }

   public int hashCode() {
      return 31 * domain.hashCode() + path.hashCode();
   }

   public String toString() {
      return domain + ':' + path;
   }
}
