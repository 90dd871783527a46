// Stand-in for Minecraft's net.minecraft.client.renderer.block.statemap.IStateMapper: only what this project calls.
package net.minecraft.client.renderer.block.statemap;

import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.client.renderer.block.model.ModelResourceLocation;

public interface IStateMapper {
   Map<IBlockState, ModelResourceLocation> func_178130_a(Block block);
}
