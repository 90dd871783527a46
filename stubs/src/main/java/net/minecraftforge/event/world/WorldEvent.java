// Stand-in for Forge's net.minecraftforge.event.world.WorldEvent: only what this project calls.
package net.minecraftforge.event.world;

import net.minecraftforge.fml.common.eventhandler.Event;

public class WorldEvent extends Event {
   public static class Load extends WorldEvent {
   }
}
