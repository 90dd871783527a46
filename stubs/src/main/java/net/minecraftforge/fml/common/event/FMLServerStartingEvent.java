// Stand-in for Forge's net.minecraftforge.fml.common.event.FMLServerStartingEvent: only what this project calls.
package net.minecraftforge.fml.common.event;

import net.minecraft.command.CommandBase;
import net.minecraft.server.MinecraftServer;

public class FMLServerStartingEvent {
   private final MinecraftServer server;

   public FMLServerStartingEvent(MinecraftServer server) {
      this.server = server;
   }

   /** Adds the command to the starting server's command manager. */
   public void registerServerCommand(CommandBase command) {
      server.getCommandManager().func_71560_a(command);
   }
}
