/*
 * Groups four arrays under final fields. The arrays are stored as given, not copied, so their
 * contents stay mutable.
 */
package miteren;

final class ChunkTables
{
	public ChunkTables(final int[][] rows, final int[] weights, final int[] offsets, final long[] longValues) {
		this.rows = rows;
		this.weights = weights;
		this.offsets = offsets;
		this.longValues = longValues;
	}
	
	public final int[][] rows;
	public final int[] weights;
	public final int[] offsets;
	public final long[] longValues;
}
