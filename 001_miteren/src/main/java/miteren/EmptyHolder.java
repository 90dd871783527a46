/*
 * Declares no members and carries only RuntimeMarkerAnnotation.
 */
package miteren;

@RuntimeMarkerAnnotation
public class EmptyHolder
{
}
