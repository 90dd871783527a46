// Stand-in for Forge's net.minecraftforge.client.ForgeHooksClient: only what this project calls.
package net.minecraftforge.client;

public class ForgeHooksClient {
   /** The entity render pass under way; -1 outside the world render. */
   static int renderPass = -1;

   /** Set by the world render around each entity pass. */
   public static void setRenderPass(int pass) {
      renderPass = pass;
   }
}
