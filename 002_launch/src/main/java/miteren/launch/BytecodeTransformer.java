/*
 * Rewrites a class's bytes, tagged with a ClassOrigin, and maps class names both ways.
 */
package miteren.launch;

import java.nio.ByteBuffer;

public interface BytecodeTransformer {
	
	ByteBuffer transform(String inputName, String name, ByteBuffer basicClass, ClassOrigin source);
	
	String mapName(String className);
	
	String unmapName(String className);
	
}
