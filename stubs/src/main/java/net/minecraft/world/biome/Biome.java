// Stand-in for Minecraft's net.minecraft.world.biome.Biome: only what this project calls.
package net.minecraft.world.biome;

public class Biome {
}
