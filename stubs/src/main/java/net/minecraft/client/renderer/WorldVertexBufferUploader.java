// Stand-in for Minecraft's net.minecraft.client.renderer.WorldVertexBufferUploader: only what this project calls.
package net.minecraft.client.renderer;

public class WorldVertexBufferUploader {
}
