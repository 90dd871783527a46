/*
 * Live key-set view of an OpenHashMap; clear, contains and remove act directly on the map.
 */
package miteren;

import java.util.AbstractSet;
import java.util.Iterator;

final class MapKeySet2 extends AbstractSet
{
    public final OpenHashMap map;

    private MapKeySet2(OpenHashMap map)
    {
        this.map = map;
    }

    /**
     * The marker byte is ignored; this constructor only forwards to the private one.
     */
    public MapKeySet2(OpenHashMap map, byte marker)
    {
        this(map);
    }

    @Override
    public final int size()
    {
        return Util.openMapSize(map);
    }

    @Override
    public final void clear()
    {
        map.clear();
    }

    @Override
    public final Iterator iterator()
    {
        return Util.keyIterator(this);
    }

    @Override
    public final boolean contains(Object k)
    {
        return map.containsKey(k);
    }

    @Override
    public final boolean remove(Object k)
    {
        // Removal is detected by comparing sizes before and after, so the result is true exactly
        // when the map's count changed.
        int oldCount = size();
        map.remove(k);
        return size() != oldCount;
    }
}
