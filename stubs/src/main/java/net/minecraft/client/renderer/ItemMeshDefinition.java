// Stand-in for Minecraft's net.minecraft.client.renderer.ItemMeshDefinition: only what this project calls.
package net.minecraft.client.renderer;

public interface ItemMeshDefinition {
}
