package miteren.launch;

import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLConnection;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.CodeSigner;
import java.security.CodeSource;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.jar.Manifest;

/**
 * The launch class loader: defines the classes of the URLs added to it itself, child first, and
 * hands each class's bytes with the origin of its URL to the attached transformers. The launcher's
 * own package and the JDK stay with the parent, so both sides share Launcher's statics.
 */
public class LaunchClassLoader extends URLClassLoader {
	
	static {
		ClassLoader.registerAsParallelCapable();
	}
	
	/**
	 * Names this filter tests true for are not found through this loader.
	 */
	public NameFilter filter;
	
	private final Set nativeDirs;
	
	private final Map origins = new ConcurrentHashMap();
	
	private final List transformers = new CopyOnWriteArrayList();
	
	private final Set ignoredClassNames = JsonParser.getIgnoredClassNames();
	
	public LaunchClassLoader(Set nativeDirs) {
		super(new URL[0], LaunchClassLoader.class.getClassLoader());
		this.nativeDirs = nativeDirs;
	}
	
	/**
	 * jar: URLs, such as impl.jar inside the launcher jar, are copied to a temp file first.
	 */
	public static void addUrl(LaunchClassLoader loader, URL url, ClassOrigin origin) {
		url = JsonParser.copyJarToTemp(url);
		loader.origins.put(url.toString(), origin);
		loader.addURL(url);
	}
	
	@Override
	public void addURL(URL url) {
		super.addURL(url);
	}
	
	public void attachTransformer(BytecodeTransformer transformer) {
		transformers.add(transformer);
	}
	
	@Override
	protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
		if (name.startsWith("java.") || name.startsWith("miteren.launch.")) return super.loadClass(name, resolve);
		if (ignoredClassNames.contains(name) || !JsonParser.matchesFilter(this, name))
			throw new ClassNotFoundException(name);
		
		synchronized (getClassLoadingLock(name)) {
			Class<?> c = findLoadedClass(name);
			
			if (c == null) {
				try {
					c = findClass(name);
				} catch (ClassNotFoundException e) {
					c = getParent().loadClass(name);
				}
			}
			
			if (resolve) resolveClass(c);
			return c;
		}
	}
	
	@Override
	protected Class<?> findClass(String name) throws ClassNotFoundException {
		String untransformedName = unmapName(name);
		String path = untransformedName.replace('.', '/').concat(".class");
		URL resource = findResource(path);
		ByteBuffer bytes = null;
		ClassOrigin origin = ClassOrigin.MISSING;
		URL codeUrl = null;
		Manifest manifest = null;
		CodeSigner[] signers = null;
		
		try {
			if (resource != null) {
				URLConnection con = resource.openConnection();
				bytes = JsonParser.readAllBytes(con);
				
				if (con instanceof JarURLConnection) {
					JarURLConnection jarCon = (JarURLConnection) con;
					codeUrl = jarCon.getJarFileURL();
					manifest = jarCon.getManifest();
					signers = jarCon.getJarEntry().getCodeSigners();
				} else {
					String res = resource.toString();
					codeUrl = new URL(res.substring(0, res.length() - path.length()));
				}
				
				origin = (ClassOrigin) origins.getOrDefault(codeUrl.toString(), ClassOrigin.MISC);
			}
		} catch (IOException e) {
			throw new ClassNotFoundException(JsonParser.cantFindClassMessage(untransformedName, name), e);
		}
		
		for (Object t : transformers) {
			bytes = ((BytecodeTransformer) t).transform(untransformedName, name, bytes, origin);
		}
		
		if (bytes == null) throw new ClassNotFoundException(JsonParser.cantFindClassMessage(untransformedName, name));
		
		int dot = name.lastIndexOf('.');
		
		if (dot != -1) {
			String pkgName = name.substring(0, dot);
			Package pkg = getPackage(pkgName);
			
			if (pkg == null) {
				try {
					if (manifest != null) {
						definePackage(pkgName, manifest, codeUrl);
					} else {
						definePackage(pkgName, null, null, null, null, null, null, null);
					}
				} catch (IllegalArgumentException e) {
					// defined meanwhile by another thread
				}
			} else {
				JsonParser.checkSealed(pkg, manifest, codeUrl);
			}
		}
		
		return defineClass(name, bytes, new CodeSource(codeUrl, signers));
	}
	
	/**
	 * Maps a class name through every attached transformer, in attach order.
	 */
	public String mapName(String name) {
		for (Object t : transformers) {
			name = ((BytecodeTransformer) t).mapName(name);
		}
		
		return name;
	}
	
	/**
	 * The reverse of mapName: the transformers unmap in the reverse order.
	 */
	public String unmapName(String name) {
		for (int i = transformers.size() - 1; i >= 0; i--) {
			name = ((BytecodeTransformer) transformers.get(i)).unmapName(name);
		}
		
		return name;
	}
	
	@Override
	protected String findLibrary(String libname) {
		String file = System.mapLibraryName(libname);
		
		for (Object dir : nativeDirs) {
			Path path = ((Path) dir).resolve(file);
			if (Files.isRegularFile(path)) return path.toAbsolutePath().toString();
		}
		
		return null;
	}
	
}
