/*
 * Each test lays out an install under a fresh base dir and runs the launcher on it, through
 * Launcher.prepare, Main.main or a child JVM. The checks then read the launcher's class loader
 * URLs, its native library lookup, the natives it extracted and the game.run property set by the
 * compiled game main. Launcher keeps its settings in static fields, so setUp resets them before
 * every test. Error cases go through message, which reduces a failure to the message of its
 * innermost cause.
 */
package miteren.launch;

import static org.junit.Assert.*;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import javax.tools.ToolProvider;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the launcher on installs laid out in a temp dir: a game jar whose main records where it ran
 * and with which arguments.
 */
public class LauncherTest {
	
	/**
	 * A new folder is made for each test and deleted after it; base and the extra jars live under
	 * it.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	
	/**
	 * Class bytes of the game main, compiled once and copied into every test's game jar.
	 */
	static byte[] gameMain;
	
	/**
	 * base is the install root holding versions/ and libraries/; gameJar is
	 * base/versions/game/game.jar.
	 */
	Path base, gameJar;
	
	@BeforeClass
	public static void compileGameMain() throws IOException {
		// A plain temp dir, because the per-test TemporaryFolder does not exist yet when a static
		// @BeforeClass method runs.
		Path dir = Files.createTempDirectory("launcher-test");
		Path src = dir.resolve("Main.java");
		// The main stores the simple name of its class loader and then its arguments, joined by
		// spaces, for example "LaunchClassLoader --username Dev --Fast".
		Files.write(src, ("package net.minecraft.client.main; public class Main { public static void main(String[] a) {"
				+ " System.setProperty(\"game.run\", Main.class.getClassLoader().getClass().getSimpleName()"
				+ " + \" \" + String.join(\" \", a)); } }").getBytes(StandardCharsets.UTF_8));
		// run returns 0 when compilation succeeds, and null streams mean the standard ones;
		// getSystemJavaCompiler gives null on a runtime without a compiler.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", dir.toString(), src.toString()));
		// -d lays the class out under its package path, so it is read back from there.
		gameMain = Files.readAllBytes(dir.resolve("net/minecraft/client/main/Main.class"));
	}
	
	@Before
	public void setUp() throws IOException {
		// These are static, so a value set by one test, such as skipFc after a run with
		// --fcl-skip-fc, would otherwise carry into the next test.
		Launcher.skipFc = false;
		Launcher.client = false;
		System.clearProperty("game.run");
		base = tmp.newFolder("base").toPath();
		Files.createDirectories(base.resolve("libraries"));
		gameJar = jar(base.resolve("versions/game/game.jar"), "net/minecraft/client/main/Main.class", gameMain,
				"net/minecraft/server/MinecraftServer.class", new byte[0]);
	}
	
	/**
	 * entries alternate an entry name and its bytes, as in jar(p, "a/B.class", bytes); an odd
	 * count ends in an index error. Parent dirs are created and an existing file is overwritten.
	 */
	static Path jar(Path path, Object... entries) throws IOException {
		Files.createDirectories(path.getParent());
		
		// Closing the stream writes the jar's central directory; no manifest is added unless it is
		// passed as an entry.
		try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(path))) {
			for (int i = 0; i < entries.length; i += 2) {
				out.putNextEntry(new JarEntry((String) entries[i]));
				out.write((byte[]) entries[i + 1]);
			}
		}
		
		return path;
	}
	
	/**
	 * Writes base/versions/<id>/<id>.json, which is where an inheritsFrom or jar id such as
	 * "parent" is looked up in the tests below.
	 */
	Path json(String id, String text) throws IOException {
		Path path = base.resolve("versions/" + id + "/" + id + ".json");
		Files.createDirectories(path.getParent());
		Files.write(path, text.getBytes(StandardCharsets.UTF_8));
		return path;
	}
	
	/**
	 * fail is outside the try, so its AssertionError is not taken for the launcher's error; the
	 * return after it only satisfies the compiler.
	 */
	static String message(String... args) {
		try {
			Launcher.prepare(args);
		} catch (Throwable t) {
			while (t.getCause() != null) t = t.getCause();
			return t.getMessage();
		}
		
		fail("no error");
		return null;
	}
	
	@Test
	public void jsonInstallRunsGameWithInheritedLibrariesAndNatives() throws Throwable {
		jar(base.resolve("libraries/a/b/lib/1/lib-1.jar"), "a/b/Lib.class", new byte[0]);
		jar(base.resolve("libraries/a/b/nat/1/nat-1-natives-" + JsonParser.getCurrentOs().platformName + ".jar"),
				"META-INF/MANIFEST.MF", new byte[1], "libfoo.so", new byte[] { 7 }, "sub/libbar.so", new byte[] { 8 });
		// The "elsewhere" library has no jar. Its rules disallow it unless the OS is named "none",
		// so reaching the game shows it was skipped rather than looked up.
		json("parent", "{\"id\": \"parent\", \"mainClass\": \"net.minecraft.client.main.Main\", \"libraries\": ["
				+ "{\"name\": \"a.b:lib:1\"},"
				+ "{\"name\": \"a.b:elsewhere:1\", \"rules\": [{\"action\": \"disallow\"}, {\"action\": \"allow\", \"os\": {\"name\": \"none\"}}]},"
				+ "{\"name\": \"a.b:nat:1\", \"natives\": {\"" + JsonParser.getCurrentOs().platformName + "\": \"natives-"
				+ JsonParser.getCurrentOs().platformName + "\"}, \"extract\": {\"exclude\": [\"META-INF/\"]}}]}");
		Path child = json("child", "{\"id\": \"child\", \"inheritsFrom\": \"parent\", \"jar\": \"game\"}");
		// A leftover dir with the fcnxtmp prefix that the run is expected to delete, while the
		// run's own natives dir keeps an in_use.lck file.
		Path stale = Files.createTempDirectory("fcnxtmp");
		// Cleared so the checks below read the dir made by this run, not one left by an earlier
		// test.
		Launcher.tempDir = null;
		
		Main.main(new String[] { "--fcl-mcl-json", child.toString(), "--username", "Dev", "--fcl-skip-fc", "--Fast" });
		
		// The --fcl-* options are removed, the other arguments keep their order and case, and the
		// loader is not the application one.
		assertEquals("LaunchClassLoader --username Dev --Fast", System.getProperty("game.run"));
		assertTrue(Launcher.isClient());
		assertEquals(2, Launcher.getLoader().getURLs().length);
		assertFalse("a stale natives dir is deleted", Files.exists(stale));
		assertTrue(Files.exists(Launcher.tempDir.resolve("in_use.lck")));
		// META-INF/ is excluded from extraction, while sub/libbar.so keeps its subfolder and
		// libfoo.so at the top level answers findLibrary("foo").
		assertFalse(Files.exists(Launcher.tempDir.resolve("META-INF")));
		assertArrayEquals(new byte[] { 8 }, Files.readAllBytes(Launcher.tempDir.resolve("sub/libbar.so")));
		assertEquals(Launcher.tempDir.resolve("libfoo.so").toAbsolutePath().toString(), Launcher.getLoader().findLibrary("foo"));
	}
	
	@Test
	public void baseDirOptionAndItsErrors() throws Exception {
		Path profile = tmp.newFile("profile.json").toPath();
		Files.write(profile, "{\"id\": \"game\", \"mainClass\": \"net.minecraft.client.main.Main\"}".getBytes(StandardCharsets.UTF_8));
		// The profile sits outside any versions/ tree, so the game jar for id "game" is found only
		// through the given base dir.
		Launcher.prepare(new String[] { "--fcl-mcl-json", profile.toString(), "--fcl-mcl-base-dir", base.toString(), "--fcl-skip-fc" });
		assertEquals(gameJar.toUri().toURL(), Launcher.getLoader().getURLs()[0]);
		
		assertEquals("no / invalid launcher base dir specified",
				message("--fcl-mcl-json", profile.toString(), "--fcl-skip-fc"));
		// A json path relative to the base dir, run from there, gives that base dir.
		json("game", "{\"id\": \"game\", \"mainClass\": \"net.minecraft.client.main.Main\"}");
		// Run in a child JVM because the base dir is worked out from a json path relative to the
		// working dir, and this JVM's working dir can't be switched.
		java.io.File log = tmp.newFile("launch.log");
		Process p = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
				System.getProperty("java.class.path"), "miteren.launch.Main", "--fcl-mcl-json", "versions/game/game.json", "--fcl-skip-fc")
				.directory(base.toFile()).redirectErrorStream(true).redirectOutput(log).start();
		assertEquals(new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8), 0, p.waitFor());
		// A library whose jar is absent from libraries/ fails with its coordinates in the message.
		assertEquals("can't find library x.y:missing:2", message("--fcl-mcl-json",
				json("bad", "{\"libraries\": [{\"name\": \"x.y:missing:2\"}]}").toString()));
		Path broken = json("broken", "{\n\"id\": \"broken\",\n\"libraries\": [}\n");
		assertEquals(" at " + broken + ":3 (stack: obj-val): expected ], got }",
				message("--fcl-mcl-json", broken.toString()));
	}
	
	@Test
	public void classPathIsScannedForGameAndForgeJars() throws Throwable {
		Path fml = jar(tmp.getRoot().toPath().resolve("fml.jar"), "net/minecraftforge/fml/common/FMLCommonHandler.class", new byte[0]);
		Path lib = jar(tmp.getRoot().toPath().resolve("lib.jar"), "x/Y.class", new byte[0]);
		String cp = lib + ":" + gameJar + ":" + fml;
		
		// invokeExact needs the call's static types to match the handle exactly: one String[]
		// argument and, with the result unused, void.
		LaunchContext context = Launcher.prepare(new String[] { "--fcl-class-path", cp, "--fcl-mc-main", "net.minecraft.client.main.Main", "--fcl-skip-fc", "go" });
		context.mainHandle.invokeExact(new String[] { "go" });
		
		assertEquals("LaunchClassLoader go", System.getProperty("game.run"));
		assertTrue(Launcher.isClient());
		// The loader's order is not the class path order (lib, game, fml): the Forge jar comes
		// first and the game jar last.
		assertEquals(Arrays.asList(fml.toUri().toURL(), lib.toUri().toURL(), gameJar.toUri().toURL()),
				Arrays.asList(Launcher.getLoader().getURLs()));
		Launcher.skipFc = false;
		assertEquals("fc path unspecified/unknown", message("--fcl-class-path", cp));
		Path fc = jar(tmp.getRoot().toPath().resolve("fc.jar"), "miteren/", new byte[0]);
		// A jar with a miteren/ entry is taken as the fc jar, and the root error names the
		// bootstrap class that this empty jar lacks.
		assertEquals("miteren.bootstrap.FcBootstrap", message("--fcl-class-path", cp + ":" + fc));
	}
	
	@Test
	public void mcPathNativeDirsAndOptionCase() throws Throwable {
		Path natives = tmp.newFolder("natives").toPath();
		Files.write(natives.resolve(System.mapLibraryName("bar")), new byte[1]);
		
		// Option names match in any case, both the "=" and the separate-value forms work, and the
		// later --fcl-mc-main replaces wrong.Main.
		LaunchContext context = Launcher.prepare(new String[] { "--fcl-MC-Main=wrong.Main", "--fcl-MC-PATH", gameJar.toString(),
				"--fcl-native-lib-dirs", "/nowhere:" + natives, "--fcl-mc-main=net.minecraft.client.main.Main", "--fcl-skip-fc", "--Keep" });
		
		assertEquals("net.minecraft.client.main.Main", context.mainClass);
		assertEquals(Collections.singletonList("--Keep"), context.args);
		// The missing /nowhere dir is passed over, and a name found in none of the dirs gives
		// null.
		assertEquals(natives.resolve(System.mapLibraryName("bar")).toAbsolutePath().toString(), Launcher.getLoader().findLibrary("bar"));
		assertNull(Launcher.getLoader().findLibrary("baz"));
	}
	
}
