// Stand-in for Forge's net.minecraftforge.client.event.RenderGameOverlayEvent: only what this project calls.
package net.minecraftforge.client.event;

import net.minecraftforge.fml.common.eventhandler.Event;

public class RenderGameOverlayEvent extends Event {
   public static class Text extends RenderGameOverlayEvent {
      private final java.util.ArrayList<String> left = new java.util.ArrayList<String>();

      /** The lines drawn at the left of the screen. */
      public java.util.ArrayList<String> getLeft() {
         return left;
      }
   }
}
