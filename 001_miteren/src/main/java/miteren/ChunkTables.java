package miteren;

final class ChunkTables
{
	/**
	 * Stores the four arrays as passed, without copying, so callers and this holder share them.
	 */
	public ChunkTables(final int[][] allVertices, final int[] blockVertexCounts, final int[] indexOffsets, final long[] fastFlags) {
		this.rows = allVertices;
		this.rowIndices = blockVertexCounts;
		this.offsets = indexOffsets;
		this.longValues = fastFlags;
	}
	
	public final int[][] rows;
	public final int[] rowIndices;
	public final int[] offsets;
	public final long[] longValues;
}
