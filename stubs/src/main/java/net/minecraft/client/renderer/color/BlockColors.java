// Stand-in for Minecraft's net.minecraft.client.renderer.color.BlockColors: only what this project calls.
package net.minecraft.client.renderer.color;

public class BlockColors {
}
