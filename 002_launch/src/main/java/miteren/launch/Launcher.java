package miteren.launch;

import java.io.IOException;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipFile;

public class Launcher {
	
	static LaunchClassLoader loader;
	
	/**
	 * Set by isForgeJar or locateJars to whether the mc jar holds net/minecraft/world/World.class;
	 * read through isDebugMode.
	 */
	static boolean deobfuscated;
	
	/**
	 * Set at the same time when the mc jar holds net/minecraft/client/main/Main.class.
	 */
	static boolean client;
	
	static boolean skipFc;
	
	/**
	 * Created lazily by getTempDir; DeletingFileVisitor and TempDirCleaner read it directly and
	 * assume it is set.
	 */
	static Path tempDir;
	
	/**
	 * Sets mainHandle itself only under skip-fc; otherwise the context is handed to the fc init
	 * methods. Any failure, checked or not, is rethrown unwrapped through sneakyThrow.
	 */
	static LaunchContext prepare(String[] commandLine) {
		try {
			List args = new ArrayList(commandLine.length + 2);
			Map options = new HashMap();
	
			for (int i = 0; i < commandLine.length; i++) {
				String arg = commandLine[i];
	
				// Anything without the --fcl- prefix goes to context.args unchanged and in order.
				if (!arg.startsWith("--fcl-")) {
					args.add(arg);
					continue;
				}
	
				// Strips the six-character --fcl- prefix; keys are lowercased, values keep their
				// case.
				arg = arg.substring(6);
				String k, v;
				int idx = arg.indexOf('=');
	
				if (idx != -1) {
					k = arg.substring(0, idx).toLowerCase(Locale.ENGLISH);
					v = arg.substring(idx + 1);
				} else {
					k = arg.toLowerCase(Locale.ENGLISH);
	
					// Without '=', the next argument becomes the value unless it is missing or
					// starts with --; e.g. --fcl-mc-path /x/mc.jar gives mc-path=/x/mc.jar, while
					// --fcl-skip-fc --foo gives skip-fc=null and --foo stays a plain arg.
					if (i + 1 == commandLine.length || commandLine[i + 1].startsWith("--")) {
						v = null;
					} else {
						v = commandLine[i + 1];
						++i;
					}
				}
	
				// A repeated key keeps the last value; a null value still counts for containsKey,
				// which is how skip-fc is detected.
				options.put(k, v);
			}
			
			System.out.println("args:");
			
			for (Object value : args)
				System.out.println("  " + value);
	
			System.out.println("options:");
			
			for (Map.Entry entry : (Set<Map.Entry>) options.entrySet())
				System.out.println("  " + entry.getKey() + " = " + entry.getValue());
			
			Path baseDir;
			
			// An explicit base dir takes precedence over the one derived from the profile JSON
			// below.
			if (options.containsKey("mcl-base-dir")) {
				baseDir = Paths.get((String) options.remove("mcl-base-dir"));
			} else {
				baseDir = null;
			}
			
			OperatingSystem os = JsonParser.getCurrentOs();
	
			// Insertion-ordered sets keep class-path order and drop duplicate URLs or directories.
			Set classUrls = new LinkedHashSet();
			Set nativeDirs = new LinkedHashSet();
			URL mcPath = null, fmlPath = null;
			LaunchContext context = new LaunchContext();
			context.args = args;
			List fcPaths;
	
			try {
				String path;
	
				if ((path = (String) options.remove("mcl-json")) != null) {
					Path json = Paths.get(path);
	
					if (baseDir == null) {
						baseDir = json.toAbsolutePath().getParent().getParent().getParent();
					}
	
					LauncherInstall install = new LauncherInstall(baseDir, os);
					JsonParser.loadProfile(install, json);
					// The profile is read first so the explicit options below can add to or
					// override its libraries, natives and main class.
					classUrls.addAll(JsonParser.getLibraries(install));
					nativeDirs.addAll(JsonParser.getNativeDirs(install));
					context.mainClass = JsonParser.getMainClass(install);
					mcPath = JsonParser.getVersionJarUrl(install);
				}
	
				if ((path = (String) options.remove("class-path")) != null) {
					addClassPath(path, classUrls);
				}
	
				if ((path = (String) options.remove("native-lib-dirs")) != null) {
					addNativeDirs(path, nativeDirs);
				}
	
				if ((path = (String) options.remove("mc-main")) != null) {
					context.mainClass = path;
				}
	
				// A miteren/impl.jar resource on the launcher's own class path becomes the sole fc
				// path; locateJars is then told fc is found, so it never adds to this fixed-size
				// singleton list.
				URL fcPathUrl = Launcher.class.getClassLoader().getResource("miteren/impl.jar");
	
				if (fcPathUrl != null) {
					fcPaths = Collections.singletonList(fcPathUrl);
				} else {
					fcPaths = new ArrayList();
				}
	
				if ((path = (String) options.remove("mc-path")) != null) {
					mcPath = pathStringToUrl(path);
					classUrls.remove(mcPath);
	
					if (isForgeJar(mcPath)) {
						fmlPath = mcPath;
					}
					
					// mc is already known, so the scan only looks for fc jars and, if still
					// needed, an fml jar; out[0] stays null and mcPath is kept.
					URL[] outputPaths = locateJars(classUrls,
												   !fcPaths.isEmpty(), true,
												   fmlPath != null, fcPaths);
	
					if (mcPath == null) {
						mcPath = outputPaths[0];
					}
	
					if (fmlPath == null) {
						fmlPath = outputPaths[1];
					}
				} else {
					URL[] outputPaths;
	
					// Neither option nor profile named an mc jar, so the scan must find one
					// containing net/minecraft/server/MinecraftServer.class.
					if (mcPath == null) {
						outputPaths = locateJars(classUrls,
												 !fcPaths.isEmpty(), false, false,
												 fcPaths);
					} else {
						if (isForgeJar(mcPath)) {
							fmlPath = mcPath;
						}
	
						outputPaths = locateJars(classUrls,
												 !fcPaths.isEmpty(), true, fmlPath != null,
												 fcPaths);
					}
	
					if (mcPath == null) {
						mcPath = outputPaths[0];
					}
	
					if (fmlPath == null) {
						fmlPath = outputPaths[1];
					}
				}
	
				// No mc jar from any source is fatal; a missing fc jar is fatal only without
				// skip-fc.
				if (mcPath == null) {
					throw new IllegalArgumentException("mc path unspecified/unknown");
				}
	
				if (fcPaths.isEmpty() && !options.containsKey("skip-fc")) {
					throw new IllegalArgumentException("fc path unspecified/unknown");
				}
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
			
			if (options.containsKey("skip-fc")) {
				skipFc = true;
				options.remove("skip-fc");
			}
			
			System.out.println("deobfuscated: " + deobfuscated);
			System.out.println("client: " + client);
	
			// Installed as the thread context loader so code run from here on resolves through it.
			loader = new LaunchClassLoader(nativeDirs);
			Thread.currentThread().setContextClassLoader(loader);
			String init = null;
	
			// Order matters: fc jars are added and FcBootstrap.init runs before the fml jar and
			// libraries are in the loader, and the method it names runs after them but before the
			// mc jar is added, so each step sees a different set of URLs.
			if (!skipFc) {
				for (Object url : fcPaths) {
					LaunchClassLoader.addUrl(loader, (URL) url, ClassOrigin.FC);
				}
	
				Class impl = Class.forName("miteren.bootstrap.FcBootstrap", true, loader);
				Method method = impl.getMethod("init", LaunchContext.class);
				init = (String) method.invoke(null, context);
			}
	
			if (fmlPath != null) {
				LaunchClassLoader.addUrl(loader, fmlPath, ClassOrigin.MC);
			}
	
			for (Object c : classUrls) {
				LaunchClassLoader.addUrl(loader, (URL) c, ClassOrigin.LIBRARY);
			}
	
			if (!skipFc) {
				// init must be non-null and hold a dot; it is split at the last one, e.g.
				// a.b.Boot.start loads a.b.Boot and calls its static start(LaunchContext).
				int sep = init.lastIndexOf('.');
				Class impl = Class.forName(init.substring(0, sep), true, loader);
				Method method = impl.getMethod(init.substring(sep + 1), LaunchContext.class);
				method.invoke(null, context);
			}
	
			// When the mc jar is also the fml jar it was already added as MC above, so it is not
			// added twice.
			if (!mcPath.equals(fmlPath)) {
				LaunchClassLoader.addUrl(loader, mcPath, ClassOrigin.MC);
			}
	
			// Resolves a public static void main(String[]) on the configured main class, which
			// Main then invokes.
			if (skipFc) {
				context.mainHandle = MethodHandles.publicLookup().findStatic(Class.forName(context.mainClass, true, loader),
						"main", MethodType.methodType(void.class, String[].class));
			}
	
			return context;
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}
	
	/**
	 * Splits on ':' and adds each entry as a file URL, e.g. a.jar:lib/b.jar yields two URLs, with
	 * relative paths resolved against the working directory.
	 */
	static void addClassPath(String cp, Collection out) throws MalformedURLException {
		for (Object path : splitPath(cp)) {
			out.add(pathStringToUrl((String) path));
		}
	}
	
	public static boolean isSkipFc() {
		return skipFc;
	}
	
	private static boolean isForgeJar(URL url) {
		try {
			Path path = Paths.get(url.toURI());
			boolean forge;
	
			if (Files.isDirectory(path)) {
				deobfuscated = Files.exists(path.resolve("net/minecraft/world/World.class"));
				client = Files.exists(path.resolve("net/minecraft/client/main/Main.class"));
				return Files.exists(path.resolve("net/minecraftforge/fml/common/FMLCommonHandler.class"));
			}
	
			try (ZipFile file = new ZipFile(path.toFile())) {
				deobfuscated = file.getEntry("net/minecraft/world/World.class") != null;
				client = file.getEntry("net/minecraft/client/main/Main.class") != null;
				forge = file.getEntry("net/minecraftforge/fml/common/FMLCommonHandler.class") != null;
			}
	
			return forge;
		} catch (URISyntaxException | IOException e) {
			e.printStackTrace();
			return false;
		}
	}
	
	public static boolean isClient() {
		return client;
	}
	
	public static boolean isDebugMode() {
		return deobfuscated;
	}
	
	/**
	 * Scans classUrls once, in order, for fc, mc and fml jars whose flag is still false; out[0]
	 * receives the mc URL, out[1] the fml URL, and fc matches go to fcUrlsOut. Each URL that
	 * matched anything is removed from classUrls so it is not also added as a library, and the
	 * scan stops once all three are found. Example: with fc and mc already true, a jar holding
	 * only the FML handler becomes out[1] and leaves the set.
	 */
	static URL[] locateJars(Set classUrls, boolean fc, boolean mc, boolean fml, Collection fcUrlsOut) {
		URL[] out = new URL[2];
		
		// Nothing to look for, so both slots stay null.
		if (fc && mc && fml) return out;
		boolean fc0 = fc, mc0 = mc, fml0 = fml;
		
		for (Iterator iter = classUrls.iterator(); iter.hasNext(); ) {
			URL url = (URL) iter.next();
			boolean changed = false;
			
			try {
				// A URISyntaxException or IOException, such as from an unreadable zip, prints its
				// trace and leaves the URL in the set.
				Path path = Paths.get(url.toURI());
				
				if (Files.isDirectory(path)) {
					// A directory counts as fc if it has a top-level miteren entry.
					if (!fc0 && Files.exists(path.resolve("miteren"))) {
						changed = true;
						fcUrlsOut.add(url);
					}
					
					if (!mc0 && Files.exists(path.resolve("net/minecraft/server/MinecraftServer.class"))) {
						changed = true;
						out[0] = url;
						deobfuscated = Files.exists(path.resolve("net/minecraft/world/World.class"));
						client = Files.exists(path.resolve("net/minecraft/client/main/Main.class"));
						mc0 = true;
					}
	
					if (!fml0 && Files.exists(path.resolve("net/minecraftforge/fml/common/FMLCommonHandler.class"))) {
						changed = true;
						out[1] = url;
						fml0 = true;
					}
				} else {
					try (ZipFile file = new ZipFile(path.toFile())) {
						if (!fc0 && file.getEntry("miteren") != null) {
							changed = true;
							fcUrlsOut.add(url);
							fc0 = true;
						}
						
						if (!mc0 && file.getEntry("net/minecraft/server/MinecraftServer.class") != null) {
							changed = true;
							out[0] = url;
							deobfuscated = file.getEntry("net/minecraft/world/World.class") != null;
							client = file.getEntry("net/minecraft/client/main/Main.class") != null;
							mc0 = true;
						}
						
						if (!fml0 && file.getEntry("net/minecraftforge/fml/common/FMLCommonHandler.class") != null) {
							changed = true;
							out[1] = url;
							fml0 = true;
						}
					}
				}
			} catch (URISyntaxException | IOException e) {
				e.printStackTrace();
			}
			
			if (!changed) continue;
			iter.remove();
			
			if (fc0 && mc0 && fml0) break;
		}
		
		return out;
	}
	
	/**
	 * Creates a fcnxtmp-prefixed directory once and marks it with in_use.lck, then deletes sibling
	 * fcnxtmp directories in the same parent that lack that file, and registers TempDirCleaner to
	 * remove this one at exit. The lock is created before the sweep so another launcher's sweep
	 * skips this directory; I/O failures are rethrown unwrapped.
	 */
	static Path getTempDir() {
		if (tempDir == null) {
			try {
				tempDir = Files.createTempDirectory("fcnxtmp");
				Files.createFile(tempDir.resolve("in_use.lck"));
				
				try (DirectoryStream<Path> paths = Files.newDirectoryStream(tempDir.getParent())) {
					for (Iterator<Path> iter = paths.iterator(); iter.hasNext(); ) {
						Path path = iter.next();
						
						if (!Files.isDirectory(path)) continue;
						if (!path.getFileName().toString().startsWith("fcnxtmp")) continue;
						if (Files.exists(path.resolve("in_use.lck"))) continue;
						
						deleteTempDir(path);
					}
				}
				
				Runtime.getRuntime().addShutdownHook(new Thread(new TempDirCleaner()));
			} catch (IOException e) {
				throw sneakyThrow(e);
			}
		}
		
		return tempDir;
	}
	
	public static LaunchClassLoader getLoader() {
		return loader;
	}
	
	private static URL pathToUrl(Path p) throws MalformedURLException {
		return p.toUri().toURL();
	}

	private static URL pathStringToUrl(String p) throws MalformedURLException {
		return pathToUrl(Paths.get(p));
	}
	
	/**
	 * Same ':' split as addClassPath, but keeps entries as Paths rather than URLs.
	 */
	static void addNativeDirs(String cp, Collection out) {
		for (Object path : splitPath(cp)) {
			out.add(Paths.get((String) path));
		}
	}
	
	/**
	 * Skips anything that is not a writable directory; walk errors are ignored, so cleanup is best
	 * effort.
	 */
	static void deleteTempDir(Path dir) {
		if (!Files.isDirectory(dir) || !Files.isWritable(dir)) return;
		
		try {
			Files.walkFileTree(dir, new DeletingFileVisitor());
		} catch (IOException e) {
			// ignored
		}
	}

	/**
	 * Splits on every ':' and keeps empty segments, e.g. a::b gives a, an empty string and b.
	 */
	private static List splitPath(String path) {
		List out = new ArrayList();
		int curidx = 0, idx;

		while ((idx = path.indexOf(':', curidx)) != -1) {
			out.add(path.substring(curidx, idx));
			curidx = idx + 1;
		}

		// The part after the last ':' is always added, so the list has one more entry than there
		// are colons.
		out.add(path.substring(curidx, path.length()));
		return out;
	}

	// rethrows any throwable without declaring it
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// T is erased, so this cast is unchecked and the original throwable propagates unwrapped;
		// callers write throw sneakyThrow(e) only so Java sees the branch end.
		throw (T) thrown;
	}
	
}
