// Stand-in for Forge's net.minecraftforge.event.entity.EntityJoinWorldEvent: only what this project calls.
package net.minecraftforge.event.entity;

import net.minecraftforge.fml.common.eventhandler.Event;

public class EntityJoinWorldEvent extends Event {
}
