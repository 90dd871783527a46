// Stand-in for Forge's net.minecraftforge.common.MinecraftForge: only what this project calls.
package net.minecraftforge.common;

import net.minecraftforge.fml.common.eventhandler.EventBus;

public class MinecraftForge {
   public static final EventBus EVENT_BUS = new EventBus();
}
