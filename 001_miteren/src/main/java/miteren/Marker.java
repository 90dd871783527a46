/*
 * Empty interface declaring no members, usable as a type tag.
 */
package miteren;

interface Marker
{
}
