/*
 * Checks how FcBootstrap.init reads config/miteren.cfg under the --gameDir given in the launch
 * arguments. A missing file is written out byte for byte from the bundled resource and its
 * defaults are applied, values in the file override the defaults, and a malformed or out-of-range
 * line makes init throw IllegalStateException naming that line. Each test gets a fresh temporary
 * folder, and results are read back after init through FcBootstrap's static getConfig and
 * getInstance.
 */
package miteren.bootstrap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;

import miteren.TriState;
import miteren.launch.LaunchContext;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FcBootstrapSettingsTest {
   @Rule
   public TemporaryFolder tmp = new TemporaryFolder();

   private LaunchContext context() {
      LaunchContext context = new LaunchContext();
      context.args = new ArrayList(Arrays.asList("--username", "x", "--gameDir", tmp.getRoot().toString()));
      return context;
   }

   private Path settingsFile() {
      return tmp.getRoot().toPath().resolve("config").resolve("miteren.cfg");
   }

   @Test
   public void missingFileIsWrittenWithTheDefaults() throws Exception {
      assertEquals("miteren.LaunchBootstrap.launch", FcBootstrap.init(context()));

      // The shipped default is the miteren.cfg resource next to FcBootstrap, read byte by byte to
      // compare with the file init wrote.
      ByteArrayOutputStream shipped = new ByteArrayOutputStream();
      try (InputStream in = FcBootstrap.class.getResourceAsStream("miteren.cfg")) {
         for (int b; (b = in.read()) >= 0; ) {
            shipped.write(b);
         }
      }
      assertArrayEquals(shipped.toByteArray(), Files.readAllBytes(settingsFile()));
      assertEquals(32, FcBootstrap.getConfig().clientSettings.maxRenderDistance);
      assertEquals(TriState.AUTO, FcBootstrap.getConfig().clientSettings.bufferTextureUpdates);
      assertEquals(false, FcBootstrap.getConfig().commonSettings.enabled);
   }

   @Test
   public void fileValuesOverrideTheDefaults() throws Exception {
      write("# mine\n[transparent tweaks]\nmaxViewDistance=256\nbufferTextureUpdates=false\n"
            + "[extra tweaks]\nresizeUnicodeText=true\n[worldrenderer updates]\nnet.minecraft.tileentity.TileEntityChest=syncte\n");
      FcBootstrap.init(context());

      assertEquals(256, FcBootstrap.getConfig().clientSettings.maxRenderDistance);
      assertEquals(TriState.FALSE, FcBootstrap.getConfig().clientSettings.bufferTextureUpdates);
      // lagWarningInterval is not in the file, so it keeps its default of -1.
      assertEquals(-1, FcBootstrap.getConfig().clientSettings.lagWarningInterval);
      // resizeUnicodeText under [extra tweaks] shows up as forceUnicode on getInstance().config.
      assertTrue(FcBootstrap.getInstance().config.forceUnicode);
      assertEquals("{net.minecraft.tileentity.TileEntityChest=syncte}", FcBootstrap.getConfig().worldRendererUpdates.toString());
   }

   @Test
   public void badLinesAndRefusedValuesAreReportedWithTheirLine() throws Exception {
      assertRefused("[transparent tweaks]\n\nmaxViewDistance\n", "Line 3: expected key=value");
      assertRefused("[transparent tweaks\n", "Line 1: bad section header");
      assertRefused("[debug]\nenabled=true\nenabled=false\n", "Line 3: duplicate key enabled");
      // maxViewDistance accepts 256 but not 257, and lagWarningInterval accepts its default of -1
      // but not -2.
      assertRefused("[transparent tweaks]\nmaxViewDistance=257\n", "Line 2: value 257 out of range for maxViewDistance");
      assertRefused("[transparent tweaks]\nlagWarningInterval=-2\n", "Line 2: value -2 out of range for lagWarningInterval");
      assertRefused("[transparent tweaks]\nbufferTextureUpdates=maybe\n", "Line 2: invalid value maybe for bufferTextureUpdates");
      assertRefused("[debug]\nenabled=yes\n", "Line 2: invalid value yes for enabled");
      // Values under [worldrenderer updates] are checked as well: syncte is accepted, sync is not.
      assertRefused("[worldrenderer updates]\na=sync\n", "Line 2: invalid value sync for a");
   }

   private void write(String text) throws Exception {
      Files.createDirectories(settingsFile().getParent());
      Files.write(settingsFile(), text.getBytes(StandardCharsets.UTF_8));
   }

   /**
    * Passes only if init throws IllegalStateException with a message containing the expected text;
    * on a mismatch the actual message is shown.
    */
   private void assertRefused(String text, String expected) throws Exception {
      write(text);
      try {
         FcBootstrap.init(context());
         fail("accepted " + text);
      } catch (IllegalStateException e) {
         assertTrue(e.getMessage(), e.getMessage().contains(expected));
      }
   }
}
