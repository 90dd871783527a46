// Stand-in for Minecraft's net.minecraft.world.EnumDifficulty: only what this project calls.
package net.minecraft.world;

public enum EnumDifficulty {
   PEACEFUL, EASY, NORMAL, HARD;
}
