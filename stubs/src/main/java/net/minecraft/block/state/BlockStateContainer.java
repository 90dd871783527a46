// Stand-in for Minecraft's net.minecraft.block.state.BlockStateContainer: only what this project calls.
// It keeps its block and properties; property values are not enumerated, so it holds the one
// state whose property map is empty. A state's table of neighbouring states (property, value ->
// state) is its field_177238_c; getPropertyValueTable, which the mod's patches give the game's
// state, hands out that table, empty when none was set.
package net.minecraft.block.state;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableTable;

import java.util.Collection;

import net.minecraft.block.Block;
import net.minecraft.block.properties.IProperty;

public class BlockStateContainer {
   private final Block block;
   private final IProperty<?>[] properties;
   private final ImmutableList<IBlockState> validStates;

   public BlockStateContainer(Block block, IProperty<?>... properties) {
      this.block = block;
      this.properties = properties;
      this.validStates = ImmutableList.<IBlockState>of(new StateImplementation(block, ImmutableMap.<IProperty<?>, Comparable<?>>of()));
   }

   public Collection<IProperty<?>> func_177623_d() {
      return ImmutableList.copyOf(properties);
   }

   public ImmutableList<IBlockState> func_177619_a() {
      return validStates;
   }

   public Block func_177622_c() {
      return block;
   }

   public static class StateImplementation extends BlockStateBase {
      private final Block block;
      private final ImmutableMap<IProperty<?>, Comparable<?>> properties;
      protected ImmutableTable<IProperty<?>, Comparable<?>, IBlockState> field_177238_c;

      protected StateImplementation(Block block, ImmutableMap<IProperty<?>, Comparable<?>> properties) {
         this.block = block;
         this.properties = properties;
      }

      public ImmutableTable<IProperty<?>, Comparable<?>, IBlockState> getPropertyValueTable() {
         return field_177238_c == null ? ImmutableTable.<IProperty<?>, Comparable<?>, IBlockState>of() : field_177238_c;
      }

      public Block func_177230_c() {
         return block;
      }

      public Collection<IProperty<?>> func_177227_a() {
         return properties.keySet();
      }

      public ImmutableMap<IProperty<?>, Comparable<?>> func_177228_b() {
         return properties;
      }

      @SuppressWarnings("unchecked")
      public <T extends Comparable<T>> T func_177229_b(IProperty<T> property) {
         Comparable<?> value = properties.get(property);
         if (value == null) {
            throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + this);
         }
         return (T) value;
      }

      public <T extends Comparable<T>, V extends T> IBlockState func_177226_a(IProperty<T> property, V value) {
         if (!value.equals(properties.get(property))) {
            throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + this);
         }
         return this;
      }
   }
}
