// Stand-in for Minecraft's net.minecraft.command.CommandException: only what this project calls.
// Unchecked here, as the project throws it without a throws clause.
package net.minecraft.command;

public class CommandException extends RuntimeException {
   private final Object[] errorObjects;

   public CommandException(String message, Object... objects) {
      super(message);
      this.errorObjects = objects;
   }
}
