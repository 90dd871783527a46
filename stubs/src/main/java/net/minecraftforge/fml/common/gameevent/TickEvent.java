// Stand-in for Forge's net.minecraftforge.fml.common.gameevent.TickEvent: only what this project calls.
package net.minecraftforge.fml.common.gameevent;

import net.minecraftforge.fml.common.eventhandler.Event;

public class TickEvent extends Event {
   public final Phase phase;

   /**
    * Only the phase is kept; Forge's TickEvent also carries a type and a side.
    */
   public TickEvent(Phase phase) {
      this.phase = phase;
   }

   public static enum Phase {
      START,
      END;
   }

   public static class RenderTickEvent extends TickEvent {
      public final float renderTickTime;

      public RenderTickEvent(Phase phase, float renderTickTime) {
         super(phase);
         this.renderTickTime = renderTickTime;
      }
   }
}
