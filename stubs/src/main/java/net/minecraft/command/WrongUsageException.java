// Stand-in for Minecraft's net.minecraft.command.WrongUsageException: only what this project calls.
package net.minecraft.command;

public class WrongUsageException extends CommandException {
   public WrongUsageException(String message, Object... objects) {
      super(message, objects);
   }
}
