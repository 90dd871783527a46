// Stand-in for Forge's net.minecraftforge.client.MinecraftForgeClient: only what this project calls.
package net.minecraftforge.client;

public class MinecraftForgeClient {
   /** The entity render pass under way (ForgeHooksClient sets it); -1 outside the world render. */
   public static int getRenderPass() {
      return ForgeHooksClient.renderPass;
   }
}
