// Stand-in for Minecraft's net.minecraft.item.ItemStack: only what this project calls.
package net.minecraft.item;

public class ItemStack {
   private final Item field_151002_e;
   private int field_77991_e;

   public ItemStack(Item item, int count, int meta) {
      this.field_151002_e = item;
      this.field_77991_e = meta;
   }

   public Item func_77973_b() {
      return field_151002_e;
   }

   public int func_77960_j() {
      return field_77991_e;
   }
}
