// Stand-in for Minecraft's net.minecraft.client.renderer.block.model.ModelManager: only what this project calls.
package net.minecraft.client.renderer.block.model;

public class ModelManager {
   /** The missing model, read by type. */
   private IBakedModel defaultModel;
}
