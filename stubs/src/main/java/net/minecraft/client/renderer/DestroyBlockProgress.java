// Stand-in for Minecraft's net.minecraft.client.renderer.DestroyBlockProgress: only what this project calls.
package net.minecraft.client.renderer;

public class DestroyBlockProgress {
   private int cloudUpdateTick;

   public void func_82744_b(int tick) {
      this.cloudUpdateTick = tick;
   }

   /** The cloud tick at which the progress was last updated. */
   public int func_82743_f() {
      return cloudUpdateTick;
   }
}
