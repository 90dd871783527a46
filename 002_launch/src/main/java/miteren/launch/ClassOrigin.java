/*
 * Fixed set of tags for where a loaded class came from; Launcher passes FC, MC or LIBRARY when
 * adding URLs, and toString gives the lowercase label.
 */
package miteren.launch;

public final class ClassOrigin {
	
	public static final ClassOrigin FC = new ClassOrigin("fc");
	public static final ClassOrigin MC = new ClassOrigin("mc");
	public static final ClassOrigin LIBRARY = new ClassOrigin("library");
	public static final ClassOrigin MISSING = new ClassOrigin("missing");
	public static final ClassOrigin MISC = new ClassOrigin("misc");
	
	private String name;

	private ClassOrigin(String name) {
		this.name = name;
	}

	@Override
	public final String toString() {
		return name;
	}
	
}
