package miteren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.List;

import miteren.launch.Launcher;

import net.minecraft.client.main.Main;
import net.minecraftforge.fml.common.Loader;

import org.junit.Test;

/**
 * The mod through the stand-in FML's lifecycle on the client side (a surefire run of its own:
 * one container per JVM), then /fccd typed into the client's console.
 */
public class ClientLifecycleTest {
   @Test
   @SuppressWarnings("unchecked")
   public void clientLifecycleRegistersFccdAndATypedWireframeLineTogglesTheRenderFlag() throws Exception {
      ClientSetup.start();
      // The launcher finds the side in the game's classes: the stand-in game has the client's main.
      Method isForgeJar = Launcher.class.getDeclaredMethod("isForgeJar", URL.class);
      isForgeJar.setAccessible(true);
      isForgeJar.invoke(null, Main.class.getProtectionDomain().getCodeSource().getLocation());
      assertTrue(Launcher.isClient());
      Field injected = Loader.class.getDeclaredField("injectedContainers");
      injected.setAccessible(true);
      ((List<String>) injected.get(Loader.instance())).add(ModContainer.class.getName());

      boolean wireframe = ModContainer.initialized;
      InputStream in = System.in;
      System.setIn(new ByteArrayInputStream("/fccd wireframe\n".getBytes("UTF-8")));
      try {
         Main.main(new String[] { "--console" });
      } finally {
         System.setIn(in);
      }
      assertTrue(ModContainer.proxy instanceof cq);
      // RenderEventHandler draws wireframe while ModContainer.initialized is set.
      assertEquals(!wireframe, ModContainer.initialized);
   }
}
