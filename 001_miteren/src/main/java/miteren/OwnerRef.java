package miteren;

/**
 * The owner a ValueHolder was made for; ValueHolder only keeps it.
 */
interface OwnerRef {
}
