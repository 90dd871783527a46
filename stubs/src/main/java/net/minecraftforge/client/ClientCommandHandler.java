// Stand-in for Forge's net.minecraftforge.client.ClientCommandHandler: only what this project calls.
package net.minecraftforge.client;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.command.CommandBase;

public class ClientCommandHandler {
   public static final ClientCommandHandler instance = new ClientCommandHandler();

   private final Map<String, CommandBase> commandMap = new HashMap<String, CommandBase>();

   /** Registers the command under its name. */
   public CommandBase func_71560_a(CommandBase command) {
      commandMap.put(command.func_71517_b(), command);
      return command;
   }
}
