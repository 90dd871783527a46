// Stand-in for Minecraft's net.minecraft.world.DifficultyInstance: only what this project calls.
package net.minecraft.world;

public class DifficultyInstance {
}
