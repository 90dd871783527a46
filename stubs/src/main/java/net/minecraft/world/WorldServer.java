// Stand-in for Minecraft's net.minecraft.world.WorldServer: only what this project calls.
package net.minecraft.world;

public class WorldServer extends World {
}
