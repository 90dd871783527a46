package miteren;

final class EntryIterator2 extends HashMapIterator {

    private EntryIterator2(final OpenHashMap clazz) {
        super(clazz, (byte) 0);
        this.delegate = clazz;
    }

    /**
     * The byte argument is ignored; it only selects this public constructor over the private one.
     */
    public EntryIterator2(final OpenHashMap clazz, final byte unused) {
        this(clazz);
    }

    @Override
    public final Object next() {
        return IntArrayUtil.nextEntry(this);
    }

    public final OpenHashMap delegate;
}
