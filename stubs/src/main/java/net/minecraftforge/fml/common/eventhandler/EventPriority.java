// Stand-in for Forge's net.minecraftforge.fml.common.eventhandler.EventPriority: only what this project calls.
// Listeners run in the order of these constants.
package net.minecraftforge.fml.common.eventhandler;

public enum EventPriority {
   HIGH,
   NORMAL;
}
