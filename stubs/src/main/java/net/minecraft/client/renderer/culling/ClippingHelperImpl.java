// Stand-in for Minecraft's net.minecraft.client.renderer.culling.ClippingHelperImpl: only what this project calls.
package net.minecraft.client.renderer.culling;

public class ClippingHelperImpl extends ClippingHelper {
}
