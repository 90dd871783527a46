package miteren;

import java.util.AbstractList;
import java.util.Collection;

import net.minecraft.world.World;
import net.minecraft.world.chunk.Chunk;

/**
 * A List view of the tile entities of a World's loaded chunks: size sums each chunk's
 * func_177434_r collection and get resolves an index through LightingHelper.getTileEntityAt.
 */
public final class WorldEntityList extends AbstractList {
    @Override
    public final boolean contains(Object o) {
        // Reports true for any object without searching.
        return true;
    }
 
    @Override
    public final int size() {
        // Recounted on every call by walking all loaded chunks, so the cost grows with the chunk
        // count.
        int s = 0;
        for (Chunk c : (Iterable<Chunk>) LightingHelper.getLoadedChunks(this)) {
            s += c.func_177434_r().size();
        }
        return s;
    }
 
    @Override
    public final boolean removeAll(Collection c) {
        // Removal is not supported through this view; nothing changes and false is returned.
        return false;
    }
 
    @Override
    public final Object get(int index) {
        return LightingHelper.getTileEntityAt(this, index);
    }
 
    @Override
    public final boolean remove(Object o) {
        return false;
    }
 
    public WorldEntityList(World world) {
        this.world = world;
    }
 
    public final World world;
    public Iterable chunks;
}
