// Stand-in for Forge's net.minecraftforge.common.property.ExtendedBlockState: its state keeps the
// table of neighbouring states it is made with in the game's field and answers a property change
// from it.
package net.minecraftforge.common.property;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableTable;

import net.minecraft.block.Block;
import net.minecraft.block.properties.IProperty;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;

public class ExtendedBlockState extends BlockStateContainer {
   public ExtendedBlockState(Block block, IProperty<?>[] properties) {
      super(block, properties);
   }

   public static class ExtendedStateImplementation extends BlockStateContainer.StateImplementation {
      public ExtendedStateImplementation(Block block, ImmutableMap<IProperty<?>, Comparable<?>> properties,
            ImmutableTable<IProperty<?>, Comparable<?>, IBlockState> table) {
         super(block, properties);
         this.field_177238_c = table;
      }

      @Override
      public <T extends Comparable<T>, V extends T> IBlockState func_177226_a(IProperty<T> property, V value) {
         IBlockState state = this.field_177238_c.get(property, value);
         return state != null ? state : super.func_177226_a(property, value);
      }
   }
}
