/*
 * Resolves libraries of a launcher profile against a base directory: addLibrary turns a
 * group:artifact:version name into a jar under libraries/, adding plain jars to classUrls and
 * unpacking native jars into the shared temp directory. That directory is fetched on the first
 * native library and recorded once in nativeDirs. The constructor requires versions and libraries
 * subdirectories.
 */
package miteren.launch;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class LauncherInstall {
	
	public final Path baseDir;
	public final OperatingSystem os;
	
	/**
	 * Null until the first native library, then the absolute temp dir that natives are extracted
	 * into.
	 */
	private Path nativeDir;
	
	public final Set classUrls;
	public final Set nativeDirs;
	
	public final Set visitedProfiles;
	
	public String jarName, id, mainClass;
	
	public LauncherInstall(Path baseDir, OperatingSystem os) throws IOException {
		this.classUrls = new LinkedHashSet();
		this.nativeDirs = new HashSet();
		this.visitedProfiles = new HashSet();
		
		if (baseDir == null || !Files.isDirectory(baseDir)
				|| !Files.isDirectory(baseDir.resolve("versions"))
				|| !Files.isDirectory(baseDir.resolve("libraries")))
			throw new IOException("no / invalid launcher base dir specified");
		
		this.baseDir = baseDir;
		this.os = os;
	}

	/**
	 * Throws, unchecked but unwrapped, for a null name, a name without exactly three ':' parts or
	 * a missing jar; legal false skips the library after the null check. Example: a.b:c:1.0
	 * resolves to libraries/a/b/c/1.0/c-1.0.jar, or c-1.0-x.jar with classifier x.
	 */
	public static void addLibrary(LauncherInstall install, String name, boolean legal, String nativeClassifier, List excludes) {
		try {
			if (name == null) throw new IOException("unnamed library");
			if (!legal) return;

			String parts[];
			// split drops trailing empty parts, so a:b: gives two parts and is rejected.
			if ((parts = name.split(":")).length != 3) throw new IOException("invalid lib name " + name);

			Path depDir = install.baseDir.resolve("libraries").resolve(parts[0].replace('.', '/')).resolve(parts[1]).resolve(parts[2]);

			if (nativeClassifier == null) {
				Path depFile = depDir.resolve(parts[1] + '-' + parts[2] + ".jar");

				if (!Files.isRegularFile(depFile))
					throw new IOException("can't find library " + name);

				install.classUrls.add(depFile.toUri().toURL());
				return;
			}

			Path depFile = depDir.resolve(parts[1] + '-' + parts[2] + '-' + nativeClassifier + ".jar");

			if (!Files.isRegularFile(depFile))
				throw new IOException("can't find native library " + name);

			// Fetched lazily, so installs without natives never create a temp dir from here.
			if (install.nativeDir == null) {
				install.nativeDir = Launcher.getTempDir().toAbsolutePath();
				install.nativeDirs.add(install.nativeDir);
			}

			ZipEntry entry;
			Path target;

			try (ZipInputStream zis = new ZipInputStream(Files.newInputStream(depFile))) {
				entry_loop:

				while ((entry = zis.getNextEntry()) != null) {
					if (entry.isDirectory()) continue;

					// Entries whose names start with any excludes prefix are not extracted.
					if (excludes != null) {
						for (Object s : excludes) {
							if (entry.getName().startsWith((String) s))
								continue entry_loop;
						}
					}

					// Each entry path is normalized and must stay under nativeDir, so a name like
					// ../x is rejected rather than written outside it.
					if (!(target = install.nativeDir.resolve(entry.getName()).toAbsolutePath().normalize()).startsWith(install.nativeDir))
						throw new IOException("can't resolve path for " + entry.getName());

					Files.createDirectories(target.getParent());

					// Copies without replace options, so it fails if the target already exists,
					// e.g. when two native jars contain the same file.
					Files.copy(zis, target);
				}
			}
		} catch (Throwable e) {
			// Rethrows checked IOExceptions unwrapped so the method needs no throws clause.
			throw sneakyThrow(e);
		}
	}

	// rethrows any throwable without declaring it
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
