// Stand-in for launchwrapper's net.minecraft.launchwrapper.Launch: makes a LaunchClassLoader over
// the URLs of the loader that loaded it, loads the --tweakClass classes through it, lets each take
// the options and set up the loader, then runs the first tweaker's launch target's main through it
// with the arguments the tweakers hand back.
package net.minecraft.launchwrapper;

import java.io.File;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Launch {
   public static File minecraftHome;
   public static File assetsDir;
   public static Map<String, Object> blackboard;
   public static LaunchClassLoader classLoader;

   private Launch() {
      URLClassLoader ucl = (URLClassLoader) getClass().getClassLoader();
      classLoader = new LaunchClassLoader(ucl.getURLs());
      blackboard = new HashMap<String, Object>();
      Thread.currentThread().setContextClassLoader(classLoader);
   }

   public static void main(String[] args) {
      new Launch().launch(args);
   }

   private void launch(String[] args) {
      List<String> tweakClassNames = new ArrayList<String>();
      List<String> rest = new ArrayList<String>();
      String profile = null;
      minecraftHome = new File(".");
      for (int i = 0; i < args.length; i++) {
         String option = args[i];
         String value = i + 1 < args.length ? args[i + 1] : null;
         if (option.equals("--tweakClass") && value != null) {
            tweakClassNames.add(value);
         } else if (option.equals("--gameDir") && value != null) {
            minecraftHome = new File(value);
         } else if (option.equals("--assetsDir") && value != null) {
            assetsDir = new File(value);
         } else if (option.equals("--version") && value != null) {
            profile = value;
         } else {
            rest.add(option);
            continue;
         }
         i++;
      }
      if (tweakClassNames.isEmpty()) {
         throw new IllegalArgumentException("no --tweakClass given");
      }
      List<String> argumentList = new ArrayList<String>();
      blackboard.put("TweakClasses", tweakClassNames);
      blackboard.put("ArgumentList", argumentList);
      try {
         List<ITweaker> tweakers = new ArrayList<ITweaker>();
         // Only the names from the command line load here, while launchwrapper also loads tweak
         // classes the tweakers add to TweakClasses.
         for (String name : tweakClassNames) {
            classLoader.addClassLoaderExclusion(name.substring(0, name.lastIndexOf('.')));
            tweakers.add((ITweaker) Class.forName(name, true, classLoader).newInstance());
         }
         for (ITweaker tweaker : tweakers) {
            tweaker.acceptOptions(rest, minecraftHome, assetsDir, profile);
            tweaker.injectIntoClassLoader(classLoader);
            argumentList.addAll(Arrays.asList(tweaker.getLaunchArguments()));
         }
         Class<?> target = Class.forName(tweakers.get(0).getLaunchTarget(), false, classLoader);
         target.getMethod("main", String[].class).invoke(null, (Object) argumentList.toArray(new String[0]));
      } catch (ReflectiveOperationException e) {
         throw new RuntimeException(e);
      }
   }
}
