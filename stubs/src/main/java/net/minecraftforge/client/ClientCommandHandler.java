// Stand-in for Forge's net.minecraftforge.client.ClientCommandHandler: the client's own commands.
// A line whose command is not one of them is left for the server (0, nothing said); one of them
// is handled here, usage errors included (1).
package net.minecraftforge.client;

import net.minecraft.command.CommandHandler;
import net.minecraft.command.ICommandSender;

public class ClientCommandHandler extends CommandHandler {
   public static final ClientCommandHandler instance = new ClientCommandHandler();

   public int executeCommand(ICommandSender sender, String line) {
      String name = (line.startsWith("/") ? line.substring(1) : line).trim().split(" +")[0];
      return commandMap.containsKey(name) ? super.executeCommand(sender, line) | 1 : 0;
   }
}
