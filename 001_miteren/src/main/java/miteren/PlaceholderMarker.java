/*
 * Empty class whose only content is the RuntimeMarkerAnnotation marker.
 */
package miteren;

@RuntimeMarkerAnnotation
public class PlaceholderMarker {
}
