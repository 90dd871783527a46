// Stand-in for Minecraft's net.minecraft.client.renderer.BlockRendererDispatcher: only what this project calls.
package net.minecraft.client.renderer;

public class BlockRendererDispatcher {
   private final BlockModelShapes field_175028_a = new BlockModelShapes();
   private final BlockFluidRenderer field_175025_e = new BlockFluidRenderer();

   public BlockModelShapes func_175023_a() {
      return field_175028_a;
   }
}
