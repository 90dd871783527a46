// Stand-in for Forge's net.minecraftforge.client.event.RenderWorldLastEvent: only what this project calls.
package net.minecraftforge.client.event;

import net.minecraftforge.fml.common.eventhandler.Event;

public class RenderWorldLastEvent extends Event {
}
