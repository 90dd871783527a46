// Stand-in for Minecraft's net.minecraft.client.renderer.block.statemap.BlockStateMapper: only what this project calls.
package net.minecraft.client.renderer.block.statemap;

public class BlockStateMapper {
}
