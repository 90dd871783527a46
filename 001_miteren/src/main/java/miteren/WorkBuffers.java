/*
 * Bundles mutable work objects, all created when the instance is built: two IntList2, a LongBitSet
 * and one reusable MutableBlockPos.
 */
package miteren;

import net.minecraft.util.math.BlockPos.MutableBlockPos;

final class WorkBuffers {
    
    public final IntList2 scratchB     = new IntList2(1024);
    public final IntList2 scratchA     = new IntList2(1024);
    public final LongBitSet renderBuffer  = new LongBitSet(215296);
    public final MutableBlockPos mutablePos = new MutableBlockPos();

    public WorkBuffers() {}

}
