/*
 * An empty interface with no members.
 */
package miteren;

public interface Tag2 {
}
