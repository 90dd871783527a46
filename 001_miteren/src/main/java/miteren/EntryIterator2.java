/*
 * Iterates an OpenHashMap's entries: next delegates to IntArrayUtil.nextEntry, and the map is also
 * kept in delegate.
 */
package miteren;

final class EntryIterator2 extends HashMapIterator {

    private EntryIterator2(final OpenHashMap map) {
        super(map, (byte) 0);
        this.delegate = map;
    }

    /**
     * The byte argument is ignored.
     */
    public EntryIterator2(final OpenHashMap map, final byte unused) {
        this(map);
    }

    @Override
    public final Object next() {
        return IntArrayUtil.nextEntry(this);
    }

    public final OpenHashMap delegate;
}
