// Stand-in for Minecraft's net.minecraft.client.renderer.texture.TextureMap: only what this project calls.
package net.minecraft.client.renderer.texture;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.util.ResourceLocation;

public class TextureMap extends AbstractTexture {
   /** Animated sprites, registered sprites, uploaded sprites and mipmap levels, read by name. */
   private final List<TextureAtlasSprite> field_94258_i = new ArrayList<TextureAtlasSprite>();
   private final Map<String, TextureAtlasSprite> field_110574_e = new HashMap<String, TextureAtlasSprite>();
   private final Map<String, TextureAtlasSprite> field_94252_e = new HashMap<String, TextureAtlasSprite>();
   private int field_147636_j;

   public TextureAtlasSprite func_174942_a(ResourceLocation location) {
      TextureAtlasSprite sprite = field_110574_e.get(location.toString());
      if (sprite == null) {
         sprite = new TextureAtlasSprite(location.toString());
         field_110574_e.put(location.toString(), sprite);
      }
      return sprite;
   }
}
