package miteren;

import net.minecraft.command.ICommandSender;

public class ChunkCacheUtil {
   // ---- /fccd rcdist, rcpool, blockmodelinfo, itemmodelinfo: switches the renderer reads ----

   public static boolean rcDistOn, rcPoolOn, blockModelInfoOn, itemModelInfoOn;

   public static void rcDist() {
      rcDistOn = !rcDistOn;
      Bytecode.log(Log.main, "rcdist = %s", rcDistOn);
   }

   public static void rcPool() {
      rcPoolOn = !rcPoolOn;
      Bytecode.log(Log.main, "rcpool = %s", rcPoolOn);
   }

   public static void blockModelInfo(ICommandSender sender) {
      blockModelInfoOn = !blockModelInfoOn;
      LightingHelper.sendMessage(sender, "blockmodelinfo = " + blockModelInfoOn);
   }

   public static void itemModelInfo(ICommandSender sender) {
      itemModelInfoOn = !itemModelInfoOn;
      LightingHelper.sendMessage(sender, "itemmodelinfo = " + itemModelInfoOn);
   }
}
