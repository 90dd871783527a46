/*
 * Holds a chunk region and hands it to GlStateBridge.updateRegion whenever run is called.
 */
package miteren;

final class DeferredTask implements Runnable {
   private ChunkRegion target;

   @Override
   public final void run() {
      GlStateBridge.updateRegion(this.target);
   }

   public DeferredTask(ChunkRegion target) {
      this.target = target;
   }
}
