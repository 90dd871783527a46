/*
 * Empty class like MarkedPlaceholderA, carrying only RuntimeMarkerAnnotation for runtime lookup.
 */
package miteren;

@RuntimeMarkerAnnotation
public class MarkedPlaceholderB {
    
}
