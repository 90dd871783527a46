// Stand-in for Minecraft's net.minecraft.command.CommandBase: only what this project calls.
package net.minecraft.command;

import net.minecraft.server.MinecraftServer;

public abstract class CommandBase {
   public abstract String func_71517_b();

   public abstract String func_71518_a(ICommandSender sender);

   public abstract void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args);

   /** Asks the sender for the game's default command permission level, 4. */
   public boolean func_184882_a(MinecraftServer server, ICommandSender sender) {
      return sender.func_70003_b(4, func_71517_b());
   }
}
