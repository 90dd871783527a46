/*
 * Holds a node's fixed rank, depth, region, origin and grid, plus mutable visited and slot fields.
 */
package miteren;

import java.awt.Point;

final class PathNode {
    public boolean visited;
    /**
     * Starts at -1 with visited false, and the constructor sets neither.
     */
    public int slot = -1;
    public final int rank;
    public final int depth;
    public final CompileContext region;
    public final Point origin;
    public final int[][] grid;

    public PathNode(
            final int rank,
            final int depth,
            final CompileContext region,
            final Point origin,
            final int[][] grid) {
        this.rank = rank;
        this.depth = depth;
        this.region = region;
        this.origin = origin;
        // grid and origin are kept as the given references, so changes made through them show up
        // here.
        this.grid = grid;
    }
}
