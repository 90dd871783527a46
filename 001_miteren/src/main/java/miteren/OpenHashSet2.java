/*
 * A set of non-null objects kept in one open-addressed Object array, where EMPTY (null) marks a
 * free slot. Util.findSetSlot gives the slot for an object, and add, contains and remove all start
 * from it; add treats an occupied slot as an existing copy. add grows the table through
 * Util.growSet once count passes ten sixteenths of its length. Iteration goes through
 * TreeValueIterator, and toString is built on that iterator.
 */
package miteren;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

public final class OpenHashSet2 implements Set
{
    public Object[] table;
    public int count;
    /**
     * The load factor is in sixteenths: 10 lets the table fill to 10/16 of its slots.
     */
    private int loadFactor;

    public static final Object EMPTY;

    public OpenHashSet2()
    {
        this((byte) 0);
    }

    private OpenHashSet2(byte marker)
    {
        loadFactor = 10;
        // Sizes the starting table from 160 divided by the load factor, passed through
        // Util.tableSizeFor.
        int initialCapacity = Util.divideRoundUp(160, loadFactor);
        int tableSize = Util.tableSizeFor(initialCapacity);
        table = new Object[tableSize];
    }

    @Override
    public final int size()
    {
        return count;
    }

    @Override
    public final boolean isEmpty()
    {
        return count == 0;
    }

    @Override
    public final boolean add(Object obj)
    {
        // null marks free slots, so it cannot be stored and is rejected here.
        if (obj == null)
        {
            throw new IllegalArgumentException("invalid key: " + obj);
        }

        int f = Util.findSetSlot(this, obj);

        if (table[f] != EMPTY)
        {
            return false;
        }

        table[f] = obj;
        ++count;

        // The check runs after insertion. For a 32-slot table the limit is 32 * 10 / 16 = 20, so
        // the 21st element triggers a grow.
        if (count > table.length * loadFactor / 16)
        {
            Util.growSet(this);
        }

        return true;
    }

    @Override
    public final boolean remove(Object obj)
    {
        if (obj == null)
        {
            return false;
        }

        int f = Util.findSetSlot(this, obj);
        // The result comes from Util.removeSetSlot for the slot that was found.
        return Util.removeSetSlot(this, f);
    }

    @Override
    public final boolean contains(Object obj)
    {
        if (obj == null)
        {
            return false;
        }

        int f = Util.findSetSlot(this, obj);
        return table[f] != EMPTY;
    }

    @Override
    public final boolean containsAll(Collection c)
    {
        for (Object i : c)
        {
            if (!contains(i))
            {
                return false;
            }
        }

        return true;
    }

    @Override
    public final boolean addAll(Collection c)
    {
        boolean modified = false;

        for (Object i : c)
        {
            modified |= add(i);
        }

        return modified;
    }

    @Override
    public final boolean removeAll(Collection c)
    {
        boolean modified = false;

        for (Object i : c)
        {
            modified |= remove(i);
        }

        return modified;
    }

    @Override
    public final boolean retainAll(Collection c)
    {
        // retainAll is not supported and always throws.
        throw new UnsupportedOperationException("Operation not supported");
    }

    @Override
    public final void clear()
    {
        // Filling with EMPTY marks every slot free and keeps the table at its current length.
        Arrays.fill(table, EMPTY);
        count = 0;
    }

    @Override
    public final Iterator iterator()
    {
        return new TreeValueIterator(this, (byte) 0);
    }

    @Override
    public final Object[] toArray()
    {
        Object[] buffer = new Object[count];
        return toArray(buffer);
    }

    @Override
    public final Object[] toArray(Object[] buffer)
    {
        if (buffer.length < count)
        {
            buffer = new Object[count];
        }

        int index = 0;

        // Walks every slot and copies the occupied ones in table order; the assert below checks
        // that count equals the number of occupied slots.
        for (Object obj : table)
        {
            if (obj != EMPTY)
            {
                buffer[index] = obj;
                ++index;
            }
        }

        assert index == count;

        if (buffer.length > count)
        {
            // When the array is longer, the slot right after the last element is set to null, as
            // Collection.toArray specifies.
            buffer[count] = EMPTY;
        }

        return buffer;
    }

    @Override
    public final String toString()
    {
        StringBuilder builder = new StringBuilder();

        builder.append('[');
        boolean first = true;

        for (Object obj : this)
        {
            // Every element but the first follows a separator.
            if (!first)
            {
                builder.append(", ");
            }

            first = false;
            builder.append(obj);
        }

        builder.append(']');
        return builder.toString();
    }

    static
    {
        EMPTY = null;
    }
}
