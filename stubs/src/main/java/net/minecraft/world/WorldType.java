// Stand-in for Minecraft's net.minecraft.world.WorldType: only what this project calls.
package net.minecraft.world;

public class WorldType {
}
