// Stand-in for Minecraft's net.minecraft.client.renderer.block.model.ModelRotation: only what this project calls.
package net.minecraft.client.renderer.block.model;

import net.minecraftforge.common.model.IModelState;

public enum ModelRotation implements IModelState {
   X0_Y0;
}
