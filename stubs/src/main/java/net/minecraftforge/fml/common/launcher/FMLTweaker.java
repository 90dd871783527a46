// Stand-in for Forge's net.minecraftforge.fml.common.launcher.FMLTweaker: keeps the game's
// arguments (with the game directory, assets directory and version it was given), keeps FML's own
// packages out of class transformation, and names the client's main as the launch target.
package net.minecraftforge.fml.common.launcher;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.launchwrapper.ITweaker;
import net.minecraft.launchwrapper.LaunchClassLoader;

public class FMLTweaker implements ITweaker {
   private final List<String> args = new ArrayList<String>();

   @Override
   public void acceptOptions(List<String> args, File gameDir, File assetsDir, String profile) {
      this.args.addAll(args);
      if (gameDir != null) {
         this.args.add("--gameDir");
         this.args.add(gameDir.getPath());
      }
      if (assetsDir != null) {
         this.args.add("--assetsDir");
         this.args.add(assetsDir.getPath());
      }
      if (profile != null) {
         this.args.add("--version");
         this.args.add(profile);
      }
   }

   @Override
   public void injectIntoClassLoader(LaunchClassLoader classLoader) {
      classLoader.addTransformerExclusion("net.minecraftforge.fml.repackage.");
      classLoader.addTransformerExclusion("net.minecraftforge.fml.relauncher.");
      classLoader.addTransformerExclusion("net.minecraftforge.fml.common.asm.transformers.");
   }

   @Override
   public String getLaunchTarget() {
      return "net.minecraft.client.main.Main";
   }

   @Override
   public String[] getLaunchArguments() {
      return args.toArray(new String[0]);
   }
}
