// Stand-in for Minecraft's net.minecraft.client.renderer.RenderItem: only what this project calls.
package net.minecraft.client.renderer;

public class RenderItem {
}
