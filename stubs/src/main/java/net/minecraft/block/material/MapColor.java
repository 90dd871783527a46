// Stand-in for Minecraft's net.minecraft.block.material.MapColor: only what this project calls.
package net.minecraft.block.material;

public class MapColor {
}
