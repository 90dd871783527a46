/*
 * Exercises the launch class loader end to end. Loaders are built over a code location tagged with
 * a ClassOrigin and given a transformer, then classes are loaded by name to check the result:
 * bytecode patches of Forge and game classes, registry transformer filtering, name unmapping, and
 * a full launcher run in a child JVM. Several tests change static registries (ReflectionUtil's
 * transformers and exclusions, TransformerChain.transformerRegistry), and only the unmapping test
 * puts its change back.
 */
package miteren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableTable;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import miteren.launch.BytecodeTransformer;
import miteren.launch.ClassOrigin;
import miteren.launch.LaunchClassLoader;

import net.minecraft.launchwrapper.IClassTransformer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LaunchPathTest {
   @Rule
   public TemporaryFolder tmp = new TemporaryFolder();

   /** A Forge-style transformer: records the names it is handed, leaves the bytes alone. */
   public static class RecordingTransformer implements IClassTransformer {
      /**
       * Static and synchronized, so entries made by whatever thread runs the loader are visible to
       * the test; it is never cleared, so entries persist across tests in one JVM.
       */
      static final Set<String> seen = Collections.synchronizedSet(new HashSet<String>());

      @Override
      public byte[] transform(String name, String transformedName, byte[] basicClass) {
         // A null byte array, as handed over for a class with no file, is recorded with the suffix
         // " (none)".
         seen.add(name + (basicClass == null ? " (none)" : ""));
         return basicClass;
      }
   }

   static Path location(Class<?> c) throws Exception {
      // Resolves the directory or jar a class was loaded from, so new loaders can be pointed at
      // the same classes.
      return Paths.get(c.getProtectionDomain().getCodeSource().getLocation().toURI());
   }

   static LaunchClassLoader loader(Path path, ClassOrigin origin) throws Exception {
      // The loader is created with an empty set, then given one URL tagged with the origin passed
      // in.
      LaunchClassLoader loader = new LaunchClassLoader(Collections.emptySet());
      LaunchClassLoader.addUrl(loader, path.toUri().toURL(), origin);
      return loader;
   }

   @Test
   public void extendedStateDropsItsTableWriteAndReadsTheGetter() throws Exception {
      LaunchClassLoader loader = loader(location(net.minecraft.block.Block.class), ClassOrigin.MC);
      loader.attachTransformer(new TransformerChain());
      // Initializing the class loads it through the chain; the constructor then runs with a null
      // block and a one-cell table.
      Class<?> state = Class.forName("net.minecraftforge.common.property.ExtendedBlockState$ExtendedStateImplementation", true, loader);
      Class<?> block = Class.forName("net.minecraft.block.Block", false, loader);
      Object s = state.getConstructor(block, ImmutableMap.class, ImmutableTable.class)
            .newInstance(null, ImmutableMap.of(), ImmutableTable.of("p", "v", "neighbour"));
      // the constructor's write to field_177238_c is gone, so the table read is the getter's empty one
      assertTrue(((ImmutableTable) state.getMethod("getPropertyValueTable").invoke(s)).isEmpty());
   }

   @Test
   public void registryTransformersSeeGameAndMissingClassesButNotExcludedOrOwnOnes() throws Exception {
      // Both the registration and the exclusion prefix are static state, set before the loader
      // attaches TransformerRegistry.
      ReflectionUtil.registerTransformer(RecordingTransformer.class.getName());
      ReflectionUtil.addTransformerExclusion("net.minecraft.init.");
      LaunchClassLoader loader = loader(location(net.minecraft.block.Block.class), ClassOrigin.MC);
      // MutableInt's location is tagged FC, which the assertions below show is not passed to
      // registry transformers.
      LaunchClassLoader.addUrl(loader, location(MutableInt.class).toUri().toURL(), ClassOrigin.FC);
      loader.attachTransformer(new TransformerRegistry());
      // Loading with initialize false still defines the class, which is enough for transformers to
      // see it.
      Class.forName("net.minecraft.util.math.BlockPos", false, loader);
      Class.forName("net.minecraft.init.Blocks", false, loader);
      Class.forName("miteren.MutableInt", false, loader);
      // The missing class still reaches the transformers, with null bytes, before
      // ClassNotFoundException is thrown; the exception is expected and swallowed.
      try {
         Class.forName("net.minecraft.NoSuchClass", false, loader);
      } catch (ClassNotFoundException expected) {
      }
      assertTrue(ReflectionUtil.getTransformers().stream().anyMatch(t -> t instanceof RecordingTransformer));
      assertTrue(RecordingTransformer.seen.contains("net.minecraft.util.math.BlockPos"));
      assertTrue(RecordingTransformer.seen.contains("net.minecraft.NoSuchClass (none)"));
      // Blocks falls under the excluded prefix net.minecraft.init., so it must not reach the
      // recording transformer.
      assertFalse(RecordingTransformer.seen.contains("net.minecraft.init.Blocks"));
      assertFalse(RecordingTransformer.seen.contains("miteren.MutableInt"));
   }

   @Test
   public void holderAndFinalFieldPatchesLetForgeSetABlock() throws Exception {
      LaunchClassLoader loader = loader(location(net.minecraft.block.Block.class), ClassOrigin.MC);
      // ClassTransformer alone is attached here, not the whole chain.
      loader.attachTransformer(new ClassTransformer());
      Class<?> blocks = Class.forName("net.minecraft.init.Blocks", true, loader);
      Field air = blocks.getField("field_150350_a");
      // The patch removes final from the static field, so it can be written reflectively below.
      assertFalse(Modifier.isFinal(air.getModifiers()));
      assertTrue(ReflectionUtil.isHolderField(air));
      Object stone = blocks.getField("field_150348_b").get(null);
      // FinalFieldHelper is loaded through the same loader, so it sees the patched Blocks; the
      // stone written into the air field must show on the next read.
      Class.forName("net.minecraftforge.fml.common.registry.FinalFieldHelper", true, loader)
            .getMethod("setStaticFinalField", Field.class, Object.class).invoke(null, air, stone);
      assertEquals(stone, air.get(null));
   }

   /** A transformer group with no arguments that appends its tag to the names it maps. */
   static final class TagBridge implements LibraryBridge {
      final String tag;

      TagBridge(String tag) {
         this.tag = tag;
      }

      @Override
      public ByteBuffer transformBuffer(String name, String target, ByteBuffer buffer, ClassOrigin environment, Object[] args, int offset, int length) {
         return buffer;
      }

      @Override
      public String mapName(String name) {
         // Appending the tag makes the order in which groups run visible in the result.
         return name + tag;
      }

      @Override
      public Class getOwnerClass() {
         return Runnable.class;
      }
   }

   @Test
   public void unmappingRunsEveryGroupInReverseOrder() {
      LaunchClassLoader loader = new LaunchClassLoader(Collections.emptySet());
      loader.attachTransformer(new TransformerChain());
      // transformerRegistry is static; it is saved here and restored in finally, so the groups
      // registered below do not leak into other tests.
      TransformerRegistry mods = TransformerChain.transformerRegistry;
      try {
         CommonUtil.registerTransformer(new TagBridge("a"));
         CommonUtil.registerTransformer(new TagBridge("b"));
         // unmapName runs the groups in reverse, b before a, so "x" becomes "xb" and then "xba".
         assertEquals("xba", loader.unmapName("x"));
      } finally {
         TransformerChain.transformerRegistry = mods;
      }
   }

   /** Casts its own loader to launchwrapper's and hands it a URL. */
   public static class LoaderUser {
      /**
       * The test below checks that the URL passed here ends up in the miteren loader's URLs once
       * this class has been patched.
       */
      public static void add(URL url) {
         ((net.minecraft.launchwrapper.LaunchClassLoader) LoaderUser.class.getClassLoader()).addURL(url);
      }
   }

   @Test
   public void holderPassPointsLaunchwrapperLoaderUsesAtTheLaunchLoader() throws Exception {
      LaunchClassLoader loader = loader(location(LaunchPathTest.class), ClassOrigin.MC);
      loader.attachTransformer(new BytecodeTransformer() {
         @Override
         public ByteBuffer transform(String name, String transformedName, ByteBuffer bytes, ClassOrigin origin) {
            // Only LoaderUser is patched; every other class passes through unchanged, and names
            // map to themselves both ways.
            return name.equals(LoaderUser.class.getName()) ? Bytecode.patchInitClass(bytes) : bytes;
         }

         @Override
         public String mapName(String name) {
            return name;
         }

         @Override
         public String unmapName(String name) {
            return name;
         }
      });
      URL url = tmp.newFolder("extra").toURI().toURL();
      // Initializing with true runs LoaderUser's static setup under the patched bytes before add
      // is invoked.
      Class.forName(LoaderUser.class.getName(), true, loader).getMethod("add", URL.class).invoke(null, url);
      assertTrue(Arrays.asList(loader.getURLs()).contains(url));
   }

   /** Runs the launcher on the stand-in game (without the client main for the server) until the game's main speaks. */
   static String start(Path game, Path gameDir) throws Exception {
      String mod = location(LaunchBootstrap.class).toString();
      // Runs the launcher in a separate JVM on the same class path, pointed at the game directory
      // and this mod's location, with launchwrapper's Launch as the game main; stderr is merged so
      // one reader sees all output.
      Process p = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
            "-cp", System.getProperty("java.class.path"), "miteren.launch.Main", "--fcl-mc-path", game.toString(),
            "--fcl-mc-main", "net.minecraft.launchwrapper.Launch", "--fcl-class-path", mod,
            "--username", "Dev", "--gameDir", gameDir.toString()).redirectErrorStream(true).start();
      List<String> lines = new ArrayList<String>();
      try (BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
         // Reads until the game's main prints its line, recognised by its prefix, and returns it
         // at once; earlier lines are kept for the failure message.
         for (String line; (line = in.readLine()) != null; ) {
            lines.add(line);
            if (line.startsWith("stand-in ")) {
               return line;
            }
         }
      } finally {
         // The child is destroyed on every exit path and given up to ten seconds to end, so a
         // stalled run does not outlive the test.
         p.destroy();
         p.waitFor(10, TimeUnit.SECONDS);
      }
      // Reached only when output ended without the expected line; the collected output becomes the
      // failure message.
      throw new AssertionError(String.join("\n", lines));
   }

   @Test
   public void launcherReachesTheGameThroughLaunchAndTheTweaker() throws Exception {
      Path stubs = location(net.minecraft.block.Block.class);
      assertTrue(start(stubs, tmp.newFolder("client").toPath()).startsWith(
            "stand-in game started: net.minecraft.client.main.Main in miteren.launch.LaunchClassLoader with [--username, Dev, --gameDir"));

      // The second game tree holds the same classes minus the client main class, and the assertion
      // below expects the server to start instead.
      Path server = tmp.newFolder("server-game").toPath();
      List<Path> files = new ArrayList<Path>();
      Files.walk(stubs).filter(Files::isRegularFile).forEach(files::add);
      for (Path f : files) {
         // Path.endsWith compares whole name elements, so only the file at that relative path is
         // skipped.
         if (!f.endsWith(Paths.get("net/minecraft/client/main/Main.class"))) {
            Path to = server.resolve(stubs.relativize(f).toString());
            Files.createDirectories(to.getParent());
            Files.copy(f, to);
         }
      }
      assertTrue(start(server, tmp.newFolder("server").toPath()).startsWith(
            "stand-in server started: net.minecraft.server.MinecraftServer in miteren.launch.LaunchClassLoader with [--username, Dev, --gameDir"));
   }
}
