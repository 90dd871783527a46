// Stand-in for Forge's net.minecraftforge.fml.common.event.FMLServerAboutToStartEvent: only what this project calls.
package net.minecraftforge.fml.common.event;

public class FMLServerAboutToStartEvent {
}
