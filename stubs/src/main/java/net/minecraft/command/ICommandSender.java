// Stand-in for Minecraft's net.minecraft.command.ICommandSender: only what this project calls.
package net.minecraft.command;

import net.minecraft.util.math.Vec3d;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.World;

public interface ICommandSender {
   /** Tells the sender something, as the game shows chat. */
   void func_145747_a(ITextComponent component);

   /** Whether the sender holds the permission level for the named command. */
   boolean func_70003_b(int permissionLevel, String commandName);

   World func_130014_f_();

   Vec3d func_174791_d();
}
