// Stand-in for Forge's net.minecraftforge.fml.common.event.FMLModIdMappingEvent: only what this project calls.
package net.minecraftforge.fml.common.event;

public class FMLModIdMappingEvent {
}
