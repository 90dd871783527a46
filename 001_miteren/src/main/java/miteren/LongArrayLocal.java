package miteren;

/**
 * A thread-local holder for long[9] arrays.
 */
final class LongArrayLocal
        extends ThreadLocal {
    public LongArrayLocal() {
    }

    @Override
    public final Object initialValue() {
        // Each thread gets its own fresh nine-element array, filled with zeros.
        return new long[9];
    }
}
