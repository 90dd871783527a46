// Stand-in for Minecraft's net.minecraft.client.entity.EntityPlayerSP: only what this project calls.
package net.minecraft.client.entity;

import net.minecraft.entity.player.EntityPlayer;

public class EntityPlayerSP extends EntityPlayer {
}
