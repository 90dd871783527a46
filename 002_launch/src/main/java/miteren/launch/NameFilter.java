/*
 * Single-method predicate over names, usable as a lambda.
 */
package miteren.launch;

public interface NameFilter {
	
	boolean test(String name);
	
}
