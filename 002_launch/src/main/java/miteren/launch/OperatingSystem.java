/*
 * Supported platforms, each with its native library file extension and a platform label.
 */
package miteren.launch;

public enum OperatingSystem {
	
	Linux("so", "linux"),
	MacOs("dylib", "osx"),
	Windows("dll", "windows");
	
	public final String extension, platformName;
	
	OperatingSystem(String ext, String name) {
		this.extension = ext;
		this.platformName = name;
	}
	
}
