// Stand-in for Minecraft's net.minecraft.block.material.EnumPushReaction: only what this project calls.
package net.minecraft.block.material;

public enum EnumPushReaction {
}
