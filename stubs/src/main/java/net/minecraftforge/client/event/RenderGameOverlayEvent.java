// Stand-in for Forge's net.minecraftforge.client.event.RenderGameOverlayEvent: only what this project calls.
package net.minecraftforge.client.event;

import net.minecraftforge.fml.common.eventhandler.Event;

public class RenderGameOverlayEvent extends Event {
   public static class Text extends RenderGameOverlayEvent {
   }
}
