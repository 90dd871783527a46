package miteren;

import java.lang.reflect.Field;
import java.util.Locale;

import net.minecraft.command.CommandBase;
import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.command.WrongUsageException;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.PlayerCapabilities;
import net.minecraft.server.MinecraftServer;

public final class FccdCommand extends CommandBase {

  private boolean speedEnabled;

  @Override
  public final String func_71518_a(ICommandSender sender) {
    StringBuilder builder = new StringBuilder("/");
    builder.append(this.func_71517_b());
    return builder.append(" <subcmd> [<sub args>...]").toString();
  }

  @Override
  public final boolean func_184882_a(MinecraftServer server, ICommandSender sender) {
    return true;
  }

  @Override
  public final String func_71517_b() {
    return "fccd";
  }

  @Override
  public final void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args) {
    if (args.length == 0) {
      throw new WrongUsageException(this.func_71518_a(sender), new Object[0]);
    } else {
      String subCmd = args[0];
      String subCmdLower;
      switch (subCmdLower = subCmd.toLowerCase(Locale.ENGLISH)) {
        case "advculling":
          ModContainer.loading = !ModContainer.loading;
          LightingHelper.sendMessage(sender, subCmdLower + " = " + ModContainer.loading);
          return;
        case "wireframe":
          ModContainer.initialized = !ModContainer.initialized;
          LightingHelper.sendMessage(sender, subCmdLower + " = " + ModContainer.initialized);
          return;
        case "speed":
          if (sender instanceof EntityPlayer) {
            this.speedEnabled = !this.speedEnabled;
            LightingHelper.sendMessage(sender, subCmdLower + " = " + this.speedEnabled);
            EntityPlayer player = (EntityPlayer) sender;
            IntArrayUtil.prepareReflection();
            Field field1 = IntArrayUtil.accessibleField(PlayerCapabilities.class, "field_75096_f");
            IntArrayUtil.prepareReflection();
            Field field2 = IntArrayUtil.accessibleField(PlayerCapabilities.class, "field_75097_g");
            if (this.speedEnabled) {
              IntArrayUtil.setFloat(field1, player.field_71075_bZ, 0.25F);
              IntArrayUtil.setFloat(field2, player.field_71075_bZ, 0.5F);
            } else {
              IntArrayUtil.setFloat(field1, player.field_71075_bZ, 0.05F);
              IntArrayUtil.setFloat(field2, player.field_71075_bZ, 0.1F);
            }
            player.func_71016_p();
            return;
          }
          throw new CommandException("not applicable", new Object[0]);
        case "rcdist":
          ChunkCacheUtil.rcDist();
          return;
        case "rcpool":
          ChunkCacheUtil.rcPool();
          return;
        case "blockmodelinfo":
          ChunkCacheUtil.blockModelInfo(sender);
          return;
        case "itemmodelinfo":
          ChunkCacheUtil.itemModelInfo(sender);
          return;
        default:
          LightingHelper.handleRelightCommand(subCmdLower, sender, this);
      }
    }
  }
}
