/*
 * Defines the fcsd command. Its spawn subcommand builds a tag holding only an entity id and passes
 * it, together with the sender's world and a position, to AnvilChunkLoader once per requested
 * copy. Every other subcommand goes to LightingHelper.handleRelightCommand. On the client side the
 * permission method returns true; elsewhere the superclass decides.
 */
package miteren;

import java.util.Locale;

import net.minecraft.command.CommandBase;
import net.minecraft.command.ICommandSender;
import net.minecraft.command.WrongUsageException;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.chunk.storage.AnvilChunkLoader;
import net.minecraftforge.fml.relauncher.Side;

public final class FcsdCommand extends CommandBase {
	@Override
	public final String func_71518_a(ICommandSender sender) {
		return "/" + this.func_71517_b() + " <subcmd> [<sub args>...]";
	}

	@Override
	public final boolean func_184882_a(MinecraftServer server, ICommandSender sender) {
		if (LightingHelper.getSide() != Side.CLIENT) {
			if (!super.func_184882_a(server, sender)) {
				return false;
			}
		}
		return true;
	}

	public final void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args) {
		if (args.length == 0) {
			throw new WrongUsageException(this.func_71518_a(sender));
		}
		// Locale.ENGLISH keeps the lowercase match independent of the default locale.
		String subcommand = args[0].toLowerCase(Locale.ENGLISH);
		switch (subcommand) {
		case "spawn":
			if (args.length < 2) {
				throw new WrongUsageException(this.func_71518_a(sender));
			}
			String id = args[1];
			// A count is read only with exactly 3 or 6 arguments; "spawn id 4" spawns four at the
			// sender, "spawn id 1 2 3" spawns one at (1, 2, 3), and a non-numeric count throws
			// NumberFormatException.
			int count = args.length != 3 && args.length != 6 ? 1 : Integer.parseInt(args[2]);
			Vec3d vec3d;
			// With 4 arguments neither branch reads args[2] or args[3], so the sender's position
			// and a count of 1 are used.
			if (args.length != 5 && args.length != 6) {
				vec3d = sender.func_174791_d();
			} else {
				// Coordinates are always the last three arguments, starting at index 2 or 3
				// depending on whether a count precedes them.
				vec3d = new Vec3d(Double.parseDouble(args[args.length - 3]), Double.parseDouble(args[args.length - 2]),
						Double.parseDouble(args[args.length - 1]));
			}
			// One tag is built and reused for every copy.
			NBTTagCompound tag = new NBTTagCompound();
			tag.func_74778_a("id", id);
			for (int i = 0; i < count; ++i) {
				AnvilChunkLoader.func_186054_a(tag, sender.func_130014_f_(), vec3d.field_72450_a, vec3d.field_72448_b,
						vec3d.field_72449_c, true);
			}
			return;
		default:
			LightingHelper.handleRelightCommand(subcommand, sender, this);
		}
	}

	public final String func_71517_b() {
		return "fcsd";
	}
}
