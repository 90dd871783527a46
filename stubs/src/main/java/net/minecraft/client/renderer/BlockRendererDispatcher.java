// Stand-in for Minecraft's net.minecraft.client.renderer.BlockRendererDispatcher: only what this project calls.
package net.minecraft.client.renderer;

public class BlockRendererDispatcher {
   private final BlockModelShapes modelShapes = new BlockModelShapes();
   private final BlockFluidRenderer fluidRenderer = new BlockFluidRenderer();

   public BlockModelShapes func_175023_a() {
      return modelShapes;
   }
}
