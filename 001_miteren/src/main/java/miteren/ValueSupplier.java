/*
 * Supplies one Object value on request, taking no arguments.
 */
package miteren;

interface ValueSupplier {
   Object getValue();
}
