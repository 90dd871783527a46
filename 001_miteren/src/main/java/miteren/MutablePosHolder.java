/*
 * Gives each thread its own lazily created mutable block position to reuse.
 */
package miteren;

import net.minecraft.util.math.BlockPos;

final class MutablePosHolder extends ThreadLocal
{
	@Override
	public final Object initialValue() {
		return new BlockPos.MutableBlockPos();
	}
	
	public MutablePosHolder() {
	}
}
