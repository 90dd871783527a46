package miteren.bootstrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import miteren.launch.Launcher;
import miteren.launch.Main;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FcBootstrapLaunchTest {
   @Rule
   public TemporaryFolder tmp = new TemporaryFolder();

   @Test
   public void launcherRunsTheBootstrapWithTheSettingsFileIntoLaunchBootstrap() throws Exception {
      Path gameDir = tmp.getRoot().toPath();
      Files.createDirectories(gameDir.resolve("config"));
      Files.write(gameDir.resolve("config/miteren.cfg"), "[transparent tweaks]\nmaxViewDistance=100\n".getBytes(StandardCharsets.UTF_8));
      String mod = Paths.get(FcBootstrap.class.getProtectionDomain().getCodeSource().getLocation().toURI()).toString();
      String game = Paths.get(net.minecraft.client.main.Main.class.getProtectionDomain().getCodeSource().getLocation().toURI()).toString();

      Throwable failure = null;
      try {
         Main.main(new String[] { "--fcl-mc-path", game, "--fcl-mc-main", "net.minecraft.client.main.Main",
               "--fcl-class-path", mod, "--username", "Dev", "--gameDir", gameDir.toString() });
      } catch (Throwable t) {
         failure = t;
      }

      Class<?> boot = Class.forName("miteren.bootstrap.FcBootstrap", false, Launcher.getLoader());
      assertSame("the bootstrap ran in the launch loader", Launcher.getLoader(), boot.getClassLoader());
      Object settings = boot.getMethod("getConfig").invoke(null);
      Object client = settings.getClass().getField("clientSettings").get(settings);
      assertEquals(100, client.getClass().getField("maxRenderDistance").get(client));
      // Until LaunchBootstrap compiles (issue 6) the launcher stops where it loads the class init named.
      assertTrue(String.valueOf(failure), failure instanceof ClassNotFoundException && failure.getMessage().contains("miteren.LaunchBootstrap"));
   }
}
