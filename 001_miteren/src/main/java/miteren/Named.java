/*
 * Anything that can report a name as a string.
 */
package miteren;

public interface Named {
   String getName();
}
