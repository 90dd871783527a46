/*
 * Carries the main class name, remaining arguments and resolved main handle from Launcher.prepare
 * to Main.
 */
package miteren.launch;

import java.lang.invoke.MethodHandle;
import java.util.List;

public class LaunchContext {
	
	public String mainClass;
	
	public List args;
	
	public MethodHandle mainHandle;
	
}
