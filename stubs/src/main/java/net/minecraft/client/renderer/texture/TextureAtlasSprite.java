// Stand-in for Minecraft's net.minecraft.client.renderer.texture.TextureAtlasSprite: only what this project calls.
package net.minecraft.client.renderer.texture;

import net.minecraft.client.resources.data.IMetadataSection;

public class TextureAtlasSprite {
   /** Read by name, as is the animation metadata. */
   private final String field_110984_i;
   private IMetadataSection field_110982_k;
   protected int width;
   protected int height;

   protected TextureAtlasSprite(String iconName) {
      this.field_110984_i = iconName;
   }

   public int func_94211_a() {
      return width;
   }

   public int func_94216_b() {
      return height;
   }

   public String func_94215_i() {
      return field_110984_i;
   }
}
