// Stand-in for Minecraft's net.minecraft.command.CommandHandler: the registered commands by name,
// and running a typed line through them, telling the sender about unknown commands and errors.
package net.minecraft.command;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.util.text.TextComponentString;

public class CommandHandler {
   protected final Map<String, CommandBase> commandMap = new HashMap<String, CommandBase>();

   /** Registers the command under its name. */
   public CommandBase func_71560_a(CommandBase command) {
      commandMap.put(command.func_71517_b(), command);
      return command;
   }

   /** Runs the line ("/name args..."); 1 when the command ran, 0 otherwise. The stand-in hands commands no server object. */
   public int executeCommand(ICommandSender sender, String line) {
      String[] words = (line.startsWith("/") ? line.substring(1) : line).trim().split(" +");
      CommandBase command = commandMap.get(words[0]);
      if (command == null) {
         sender.func_145747_a(new TextComponentString("Unknown command: " + words[0]));
         return 0;
      }
      if (!command.func_184882_a(null, sender)) {
         sender.func_145747_a(new TextComponentString("You do not have permission to use this command."));
         return 0;
      }
      try {
         command.func_184881_a(null, sender, Arrays.copyOfRange(words, 1, words.length));
         return 1;
      } catch (WrongUsageException e) {
         sender.func_145747_a(new TextComponentString("Usage: " + e.getMessage()));
      } catch (CommandException e) {
         sender.func_145747_a(new TextComponentString(e.getMessage()));
      } catch (RuntimeException e) {
         sender.func_145747_a(new TextComponentString("An error occurred while running the command: " + e));
      }
      return 0;
   }
}
