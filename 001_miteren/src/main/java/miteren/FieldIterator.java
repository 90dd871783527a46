/*
 * Iterates an OpenHashSet, with next delegating to IntArrayUtil.nextElement; the set is also kept
 * in source2.
 */
package miteren;

final class FieldIterator extends SetIterator {

    private FieldIterator(final OpenHashSet instance) {
        super(instance);
        this.source2 = instance;
    }

    /**
     * The byte argument is ignored and only selects this public entry point.
     */
    public FieldIterator(final OpenHashSet instance, final byte unused) {
        this(instance);
    }

    public final OpenHashSet source2;

    @Override
    public final Object next() {
        return IntArrayUtil.nextElement(this);
    }
}
