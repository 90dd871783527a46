// Stand-in for Forge's net.minecraftforge.fml.common.launcher.FMLServerTweaker: FML's tweaker with
// the dedicated server's main as the launch target.
package net.minecraftforge.fml.common.launcher;

public class FMLServerTweaker extends FMLTweaker {
   @Override
   public String getLaunchTarget() {
      return "net.minecraft.server.MinecraftServer";
   }
}
