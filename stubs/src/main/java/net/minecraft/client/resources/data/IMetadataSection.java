// Stand-in for Minecraft's net.minecraft.client.resources.data.IMetadataSection: only what this project calls.
package net.minecraft.client.resources.data;

public interface IMetadataSection {
}
