// Stand-in for Forge's net.minecraftforge.fml.common.eventhandler.Event: only what this project calls.
package net.minecraftforge.fml.common.eventhandler;

public class Event {
   private boolean isCanceled;

   /** Whether the event's class, or a superclass, is marked @Cancelable. */
   public boolean isCancelable() {
      for (Class<?> c = getClass(); c != null; c = c.getSuperclass()) {
         if (c.isAnnotationPresent(Cancelable.class)) {
            return true;
         }
      }
      return false;
   }

   public boolean isCanceled() {
      return isCanceled;
   }

   public void setCanceled(boolean cancel) {
      if (!isCancelable()) {
         throw new UnsupportedOperationException("Attempted to call Event#setCanceled() on a non-cancelable event of type: " + getClass().getCanonicalName());
      }
      isCanceled = cancel;
   }
}
