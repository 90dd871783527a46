/*
 * Decides which game classes get rewritten and performs the rewrite. shouldTransform accepts
 * target classes of MC origin whose resource path is in excluded or has a holder from
 * Bytecode.loadHolder. shouldExclude then strips an excluded class of all methods and fields, or
 * applies the holder and checks each of its render filters. The static sets and map are shared by
 * all instances; a path is removed from loaded once transformed, and that removal triggers
 * Bytecode.refreshState.
 */
package miteren;

import miteren.bootstrap.FcBootstrap;
import miteren.launch.ClassOrigin;
import miteren.launch.Launcher;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class TransformerLoader implements ClassTransformFilter {
	public static final Set excluded;
	public static final Set loaded;
	public static final Map transformers;
	public static int loadedCount;
	private static boolean dumpEnabled;
	private static boolean permissive;

	public TransformerLoader() {
		Bytecode.initialize();
		if (Launcher.isDebugMode()) {
			Bytecode.setupLoader();
		}
		// Records how many paths were in loaded when this instance was made.
		loadedCount = loaded.size();
	}

	@Override
	public final boolean shouldTransform(String name, ClassOrigin env, boolean isTarget) {
		// Only for the game's classes (MC) and only for target classes.
		if (env == ClassOrigin.MC && isTarget) {
			String path = Bytecode.toResourceName(name.replace('.', '/'));
			return excluded.contains(path) || Bytecode.loadHolder(path) != null;
		} else {
			return false;
		}
	}

	@Override
	public final boolean shouldExclude(String name, ClassNodeBuilder classNode) {
		String path = Bytecode.toResourceName(name.replace('.', '/'));
		if (excluded.contains(path)) {
			// Excluded paths win over holders: the class keeps no methods or fields.
			classNode.methods.clear();
			classNode.fields.clear();
			return true;
		} else {
			MapHolder extensionOrToken = Bytecode.loadHolder(path);
			if (extensionOrToken == null) {
				return false;
			} else {
				try {
					Bytecode.applyHolder(classNode, extensionOrToken);
				} catch (Throwable e) {
					String message = String.format("error while transforming %s", name);
					Bytecode.logError(FcBootstrap.LOGGER, message, e);
					// The failure is logged first, then rethrown wrapped with the class name in
					// its message.
					throw new RuntimeException(message, e);
				}
				for (Map.Entry e : (Set<Map.Entry>) Bytecode.entriesOf(extensionOrToken)) {
					RenderFilter filter = (RenderFilter) e.getValue();
					// A disabled filter is logged as a warning. It throws unless
					// miteren.asm.permissive is set, and the class is dumped first when
					// miteren.asm.dump is set.
					if (!filter.isEnabled()) {
						String message = String.format("asm error %s %s %s", name,
								Bytecode.displayName((String) e.getKey()), filter);
						Bytecode.logWarn(FcBootstrap.LOGGER, message);
						if (dumpEnabled) {
							Bytecode.dumpClass(name, classNode);
						}
						if (!permissive) {
							throw new RuntimeException(message);
						}
					}
					// reset runs for every filter, enabled or not, once its check passes or is
					// tolerated.
					filter.reset();
				}
				// refreshState runs only the first time a path is transformed, since remove
				// returns false afterwards.
				if (loaded.remove(path)) {
					Bytecode.refreshState();
				}
				return true;
			}
		}
	}

	static {
		// Only the property's presence is tested, not its value.
		permissive = System.getProperty("miteren.asm.permissive") != null;
		dumpEnabled = System.getProperty("miteren.asm.dump") != null;
		transformers = new HashMap();
		loaded = new HashSet();
		excluded = new HashSet();
	}
}
