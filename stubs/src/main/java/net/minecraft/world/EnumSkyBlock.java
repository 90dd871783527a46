// Stand-in for Minecraft's net.minecraft.world.EnumSkyBlock: only what this project calls.
package net.minecraft.world;

public enum EnumSkyBlock {
}
