/*
 * Per-instance state that registers itself with ChunkCacheUtil when constructed. The flags are
 * validated and the id comes from that registration. Width, height, index, ordered ranges and
 * attributes are left mutable for later use.
 */
package miteren;

import java.util.HashMap;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

final class CompileContext
{
	public CompileContext(final int flags, final boolean hasTerrain, final int blockSheet) {
		// Defaults sorted to true.
		this(flags, hasTerrain, blockSheet, true);
	}
	
	public CompileContext(final int passIndex, final boolean hasTerrain, final int superPassIndex, final boolean sorted) {
		this.label = "DR";
		// A TreeMap keeps the keys ordered for the navigation queries NavigableMap allows.
		this.ranges = new TreeMap();
		this.attributes = new HashMap();
		Common.checkFlags(passIndex);
		ChunkCacheUtil.checkThread();
		this.flags = passIndex;
		// The id is whatever ChunkCacheUtil returns for this instance and superPassIndex, and it
		// is fixed for the object's lifetime.
		this.id = ChunkCacheUtil.register(this, superPassIndex);
		ChunkCacheUtil.checkThread();
		this.visible = hasTerrain;
		this.sorted = sorted;
	}
	
	public final int id;
	public final boolean visible;
	public final int flags;
	private String label;
	public int height;
	public final NavigableMap ranges;
	public int index;
	public int width;
	public final boolean sorted;
	public final Map attributes;
}
