// Stand-in for launchwrapper's net.minecraft.launchwrapper.ITweaker: what Launch asks of a tweak class.
package net.minecraft.launchwrapper;

import java.io.File;
import java.util.List;

public interface ITweaker {
   void acceptOptions(List<String> args, File gameDir, File assetsDir, String profile);

   void injectIntoClassLoader(LaunchClassLoader classLoader);

   String getLaunchTarget();

   String[] getLaunchArguments();
}
