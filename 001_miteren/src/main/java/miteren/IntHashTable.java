/*
 * An IntHashMap whose storage is an IdentityHashTable. Each override sends its key, and its value
 * where there is one, to the matching IntArrayUtil helper: put, remove, get, hasKey or clearTable.
 */
package miteren;

import net.minecraft.util.IntHashMap;

public final class IntHashTable
        extends IntHashMap {

    private IdentityHashTable table = new IdentityHashTable((byte) 0);

    @Override
    public final void func_76038_a(int key, Object value) {

        IntArrayUtil.put(table, key, value);
    }

    @Override
    public final Object func_76049_d(int key) {

        return IntArrayUtil.remove(table, key);
    }

    @Override
    public final Object func_76041_a(int key) {

        return IntArrayUtil.get(table, key);
    }

    @Override
    public final boolean func_76037_b(int key) {

        return IntArrayUtil.hasKey(table, key);
    }

    @Override
    public final void func_76046_c() {

        IntArrayUtil.clearTable(table);
    }
}
