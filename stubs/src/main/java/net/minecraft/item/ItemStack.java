// Stand-in for Minecraft's net.minecraft.item.ItemStack: only what this project calls.
package net.minecraft.item;

public class ItemStack {
}
