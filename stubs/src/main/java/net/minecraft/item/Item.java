// Stand-in for Minecraft's net.minecraft.item.Item: only what this project calls.
package net.minecraft.item;

public class Item {
}
