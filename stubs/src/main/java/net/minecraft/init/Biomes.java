// Stand-in for Minecraft's net.minecraft.init.Biomes: only what this project calls.
package net.minecraft.init;

import net.minecraft.world.biome.Biome;

public class Biomes {
   /** Plains. */
   public static final Biome field_76772_c = new Biome();
}
