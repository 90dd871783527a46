// Stand-in for Forge's net.minecraftforge.fml.common.event.FMLServerAboutToStartEvent: only what this project calls.
package net.minecraftforge.fml.common.event;

import net.minecraft.server.MinecraftServer;

public class FMLServerAboutToStartEvent {
   private final MinecraftServer server;

   public FMLServerAboutToStartEvent(MinecraftServer server) {
      this.server = server;
   }
}
