// Stand-in for Minecraft's net.minecraft.util.ResourceLocation: only what this project calls.
package net.minecraft.util;

public class ResourceLocation {
   protected final String field_110626_a;
   protected final String field_110625_b;

   /** "domain:path", or a path in the "minecraft" domain; both are lower-cased. */
   public ResourceLocation(String location) {
      int i = location.indexOf(':');
      this.field_110626_a = i < 0 ? "minecraft" : location.substring(0, i).toLowerCase();
      this.field_110625_b = (i < 0 ? location : location.substring(i + 1)).toLowerCase();
   }

   public boolean equals(Object other) {
      return other instanceof ResourceLocation && field_110626_a.equals(((ResourceLocation) other).field_110626_a)
         && field_110625_b.equals(((ResourceLocation) other).field_110625_b);
   }

   public int hashCode() {
      return 31 * field_110626_a.hashCode() + field_110625_b.hashCode();
   }

   public String toString() {
      return field_110626_a + ':' + field_110625_b;
   }
}
