/*
 * Maps int keys to objects through the parallel keys and values arrays. The key equal to fillValue
 * marks empty slots, so its entry is held in hasFillKey and fillKeyValue instead.
 */
package miteren;

import java.util.Arrays;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public final class IdentityHashTable {

    public static final Random random = new Random();


    public Object[] values;

    public int[] keys;

    public int size;

    private int initialCapacity;

    public int fillValue = 0;

    /**
     * The entry of the key equal to fillValue, which marks empty slots and so is kept outside the
     * table (and outside size and the entry view).
     */
    public boolean hasFillKey;

    public Object fillKeyValue;


    private IdentityHashTable() {
        // initialCapacity records 10, while the arrays get the length that tableSizeFor returns.
        final int capacity = IntArrayUtil.tableSizeFor(IntArrayUtil.capacityFor(160, 10));
        initialCapacity = 10;
        keys = new int[capacity];
        values = new Object[capacity];
        // Field initializers run before this body, so fillValue is 0 here and the fill is skipped;
        // the arrays' default zeros already match it.
        if (fillValue != 0) {
            Arrays.fill(keys, fillValue);
        }
    }

    public IdentityHashTable(final byte unused) {
        this();
    }

    @Override
    public final String toString() {
        final StringBuilder text;
        (text = new StringBuilder()).append('{');
        for (final Map.Entry item : (Set<Map.Entry>) IntArrayUtil.entrySet(this)) {
            // After the first entry the buffer holds at least '{' and '=', so a length above 1
            // means a separator is due; entries 3=a and 7=b give {3=a, 7=b}.
            if (text.length() > 1) {
                text.append(", ");
            }
            text.append(item.getKey());
            text.append('=');
            text.append(item.getValue());
        }
        text.append('}');
        return text.toString();
    }
}
