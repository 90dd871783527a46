// Stand-in for Forge's net.minecraftforge.client.model.ModelLoader: only what this project calls.
package net.minecraftforge.client.model;

import net.minecraft.client.renderer.block.model.ModelBakery;

public class ModelLoader extends ModelBakery {
}
