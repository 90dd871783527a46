// Stand-in for Minecraft's net.minecraft.client.multiplayer.WorldClient: only what this project calls.
package net.minecraft.client.multiplayer;

import net.minecraft.world.World;

public class WorldClient extends World {
}
