/*
 * Declares an empty class marked with RuntimeMarkerAnnotation, with no fields or methods.
 */
package miteren;

@RuntimeMarkerAnnotation
public class NoOpHook {
}
