/*
 * A set of non-null objects stored directly in an open-addressed table. contains and add take the
 * slot from IntArrayUtil.indexOf: a non-null slot means the key is present, and a null slot means
 * it is free. Once size passes loadFactor/16 of the table length, IntArrayUtil.grow enlarges the
 * table, and IntArrayUtil.removeAt handles removal. Empty slots hold placeholder, which is null.
 * Iteration goes through FieldIterator, and retainAll is not supported.
 */
package miteren;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

public final class OpenHashSet
        implements Set {

    /**
     * Measured in sixteenths: 10 means the table grows at more than 62.5% full.
     */
    private int loadFactor;

    public Object[] table;

    public int size;

    public OpenHashSet() {

        int size = IntArrayUtil.tableSize(IntArrayUtil.scaledCapacity(160, 10));
        loadFactor = 10;
        table = new Object[size];
    }

    @Override
    public final Iterator iterator() {

        return new FieldIterator(this, (byte) 0);
    }

    @Override
    public final void clear() {

        Arrays.fill(table, null);
        size = 0;
    }

    @Override
    public final int size() {

        return size;
    }

    @Override
    public final Object[] toArray() {

        return toArray(new Object[size]);
    }

    @Override
    public final Object[] toArray(Object[] array) {

        // A short array is replaced by a plain Object array, not one of the caller's array type.
        if (array.length < size) {
            array = new Object[size];
        }
        int count = 0;
        for (Object key : table) {
            // Slots equal to placeholder, that is null, are empty and skipped.
            if (key != placeholder) {
                array[count] = key;
                ++count;
            }
        }
        assert count == size;
        // As Set.toArray requires, the slot just after the last element is set to null when the
        // array is larger.
        if (array.length > size) {
            array[size] = null;
        }
        return array;
    }

    /* (non-Javadoc)
     * @see java.util.Set#isEmpty()
     */
    public final boolean isEmpty() {

        if (size == 0) {
            return true;
        }
        return false;
    }

    public final boolean containsAll(Collection c) {

        for (Object key : c) {
            if (!contains(key)) {
                return false;
            }
        }
        return true;
    }

    public final boolean removeAll(Collection c) {

        // An empty collection returns false without touching the table.
        if (c.isEmpty()) {
            return false;
        }
        boolean changed = false;
        for (Object key : c) {
            changed |= remove(key);
        }
        return changed;
    }

    public final boolean retainAll(Collection c) {

        throw new UnsupportedOperationException("Operation not supported");
    }

    public final boolean addAll(Collection c) {

        boolean changed = false;
        for (Object key : c) {
            changed |= add(key);
        }
        return changed;
    }

    /* (non-Javadoc)
     * @see java.util.Set#contains(java.lang.Object)
     */
    public final boolean contains(Object key) {

        // Null is never stored, so it is reported absent without a lookup.
        if (key == null) {
            return false;
        }
        int index = IntArrayUtil.indexOf(this, key);
        if (table[index] != null) {
            return true;
        }
        return false;
    }

    /* (non-Javadoc)
     * @see java.util.Set#add(java.lang.Object)
     */
    public final boolean add(Object key) {

        if (key == null) {
            throw new IllegalArgumentException("invalid key: " + key);
        }
        int index = IntArrayUtil.indexOf(this, key);
        if (table[index] == null) {
            table[index] = key;
            // With a table length of 256, growth happens when size exceeds 256 * 10 / 16 = 160.
            if (++size > (table.length * loadFactor) / 16) {
                IntArrayUtil.grow(this);
            }
            return true;
        }
        return false;
    }

    /* (non-Javadoc)
     * @see java.util.Set#remove(java.lang.Object)
     */
    public final boolean remove(Object key) {

        if (key == null) {
            return false;
        }
        int index = IntArrayUtil.indexOf(this, key);
        // The slot is passed to removeAt even when the key is absent, and its result becomes the
        // return value.
        return IntArrayUtil.removeAt(this, index);
    }

    @Override
    public final String toString() {

        StringBuilder result = new StringBuilder();
        result.append('[');
        boolean first = true;
        for (Object value : this) {
            // Every element but the first follows a separator.
            if (!first) {
                result.append(", ");
            }
            first = false;
            result.append(value);
        }
        result.append(']');
        return result.toString();
    }

    /**
     * Null, so the same value marks empty slots for toArray and for the table's null checks.
     */
    public static final Object
            placeholder;

    static {
        placeholder = null;
    }
}
