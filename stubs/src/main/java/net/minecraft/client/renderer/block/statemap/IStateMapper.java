// Stand-in for Minecraft's net.minecraft.client.renderer.block.statemap.IStateMapper: only what this project calls.
package net.minecraft.client.renderer.block.statemap;

public interface IStateMapper {
}
