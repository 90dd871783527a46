/*
 * An empty class that carries only the RuntimeMarkerAnnotation.
 */
package miteren;

@RuntimeMarkerAnnotation
public class ReservedMarker {
}
