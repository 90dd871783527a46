// Stand-in for Minecraft's net.minecraft.client.renderer.culling.ClippingHelper: only what this project calls.
package net.minecraft.client.renderer.culling;

public class ClippingHelper {
}
