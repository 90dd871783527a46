// Stand-in for Minecraft's net.minecraft.client.renderer.block.model.ItemOverrideList: only what this project calls.
package net.minecraft.client.renderer.block.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Unlike the game's list, this one has no method that applies its overrides to an item.
 */
public class ItemOverrideList {
   public static final ItemOverrideList field_188022_a = new ItemOverrideList(Collections.<ItemOverride>emptyList());

   private final List<ItemOverride> overrides;

   public ItemOverrideList(List<ItemOverride> overrides) {
      this.overrides = new ArrayList<ItemOverride>(overrides);
      Collections.reverse(this.overrides);
   }
}
