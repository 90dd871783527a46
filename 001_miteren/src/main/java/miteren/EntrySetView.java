/*
 * Presents an ObjectIntHashMap as a live set of HashedEntry objects: size and iteration come from
 * Util helpers, clear wipes the map's own arrays, and contains and remove find entries by key and
 * stored hash. Changes made through the view act on the map itself.
 */
package miteren;

import java.util.AbstractSet;
import java.util.Arrays;
import java.util.Iterator;

final class EntrySetView extends AbstractSet
{
    private ObjectIntHashMap map;

    public EntrySetView(ObjectIntHashMap map)
    {
        this.map = map;
    }

    @Override
    public final int size()
    {
        return Util.objectIntMapSize(map);
    }

    @Override
    public final void clear()
    {
        ObjectIntHashMap map = this.map;

        // Empty slots hold a null key, so nulling both arrays and zeroing count leaves an empty
        // map that keeps its array lengths.
        Arrays.fill(map.keys, null);
        Arrays.fill(map.values, null);

        map.count = 0;
    }

    @Override
    public final Iterator iterator()
    {
        return Util.entryIterator(map);
    }

    @Override
    public final boolean contains(Object candidate)
    {
        if (candidate instanceof HashedEntry)
        {
            HashedEntry e = (HashedEntry) candidate;
            // An entry counts as contained only when the map holds its key and hash with an equal
            // value.
            int slot = Util.findMapSlot(map, e.getKey(), e.getHash());
            return map.keys[slot] != null && java.util.Objects.equals(e.getValue(), map.values[slot]);
        }
        else
        {
            return false;
        }
    }

    @Override
    public final boolean remove(Object candidate)
    {
        // Removal runs only after contains has confirmed that both key and value match, so an
        // entry carrying an outdated value leaves the map unchanged and gives false.
        if (contains(candidate))
        {
            HashedEntry e = (HashedEntry) candidate;
            Object key = e.getKey();
            int hash = e.getHash();
            if (key != null)
            {
                Util.removeMapSlot(map, Util.findMapSlot(map, key, hash));
            }
            return true;
        }
        else
        {
            return false;
        }
    }
}
