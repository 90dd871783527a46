// Stand-in for Forge's net.minecraftforge.fml.common.event.FMLServerStartingEvent: only what this project calls.
package net.minecraftforge.fml.common.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.command.CommandBase;

public class FMLServerStartingEvent {
   private final List<CommandBase> commands = new ArrayList<CommandBase>();

   /** Adds the command to those the starting server knows. */
   public void registerServerCommand(CommandBase command) {
      commands.add(command);
   }
}
