/*
 * Per-instance reusable objects: a mutable block position and an IntList2 constructed with 1024.
 */
package miteren;

import net.minecraft.util.math.BlockPos;

final class ScratchBuffers {
    public final BlockPos.MutableBlockPos mutablePos;
    
    public final IntList2 buffer;

    public ScratchBuffers() {
        mutablePos = new BlockPos.MutableBlockPos();
        buffer = new IntList2(1024);
    }
}
