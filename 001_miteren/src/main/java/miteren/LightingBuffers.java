/*
 * Per-instance scratch storage: two bit sets, fifteen layer bit sets, a long key array and a
 * mutable block position, all allocated up front.
 */
package miteren;

import net.minecraft.util.math.BlockPos;

final class LightingBuffers {
    public final LongBitSet primary;
    public final LongBitSet secondary;
    public final LongBitSet[] layers;
    public final long[] keys;
    public final BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();

    public LightingBuffers() {
        primary = new LongBitSet(65536);
        secondary = new LongBitSet(65536);
        layers = new LongBitSet[15];
        keys = new long[4096];
        for(int i = 0; i < 15; i++)
            layers[i] = new LongBitSet(65792);
    }
}
