// Stand-in for Minecraft's net.minecraft.client.renderer.culling.ICamera: only what this project calls.
package net.minecraft.client.renderer.culling;

public interface ICamera {
}
