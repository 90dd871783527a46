/*
 * Holds one block state and answers only get, which passes this wrapper together with the row and
 * column keys to LightingHelper.withPropertyValue; rowMap, columnMap, size and the cell-set and
 * values factories all throw UnsupportedOperationException.
 */
package miteren;

import com.google.common.collect.ImmutableCollection;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import net.minecraft.block.state.IBlockState;

public final class BlockStateTable extends com.google.common.collect.a
{
    /**
     * The wrapped block state, public and final, set once in the constructor.
     */
    public final IBlockState state;
    
    public BlockStateTable(IBlockState state)
    {
        this.state = state;
    }

    @Override
    public final ImmutableMap rowMap()
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public final ImmutableSet createCellSet()
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public final ImmutableCollection createValues()
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public final ImmutableMap columnMap()
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Object get(Object rowKey, Object columnKey)
    {
        return LightingHelper.withPropertyValue(this, rowKey, columnKey);
    }

    @Override
    public final int size()
    {
        throw new UnsupportedOperationException();
    }
}
