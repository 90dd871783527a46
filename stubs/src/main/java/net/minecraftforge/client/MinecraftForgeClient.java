// Stand-in for Forge's net.minecraftforge.client.MinecraftForgeClient: only what this project calls.
package net.minecraftforge.client;

public class MinecraftForgeClient {
   /** The entity render pass under way; -1 outside the world render, and nothing renders here. */
   private static int renderPass = -1;

   public static int getRenderPass() {
      return renderPass;
   }
}
