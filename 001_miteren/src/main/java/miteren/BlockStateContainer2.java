package miteren;

import com.google.common.collect.ImmutableMap;

import net.minecraft.block.Block;
import net.minecraft.block.properties.IProperty;
import net.minecraft.block.state.BlockStateContainer;

/**
 * A block's state container with every state packed into an int index: each property owns a bit
 * field (offsets[i]: width << 8 | shift, properties in layout order) holding its value's position
 * among the allowed values, and states[index] is the state. BlockStateHelper.initContainer fills
 * the layout and the states.
 */
public class BlockStateContainer2 extends BlockStateContainer {
   /** The container most recently laid out, for states built while their block has none yet. */
   public static BlockStateContainer2 lastCreated;
   public IProperty[] properties;
   public short[] offsets;
   public CachedBlockState[] states;

   public BlockStateContainer2(Block block, IProperty... properties) {
      super(block, properties);
   }

   public final int indexOfProperty(IProperty property) {
      for (int i = 0; i < this.properties.length; ++i) {
         if (this.properties[i] == property) {
            return i;
         }
      }
      throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + this.func_177622_c());
   }

   /** index with property's field set to value's position. */
   public final int withValue(IProperty property, Comparable value, int index) {
      int i = indexOfProperty(property);
      Object[] values = LightingHelper.getValues(property);
      int v = 0;
      while (v < values.length && !values[v].equals(value)) {
         ++v;
      }
      if (v == values.length) {
         throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on block " + this.func_177622_c() + ", it is not an allowed value");
      }
      int shift = this.offsets[i] & 0xFF;
      int mask = (1 << (this.offsets[i] >>> 8)) - 1 << shift;
      return index & ~mask | v << shift;
   }

   /** The property -> value map of the state at index, in the container's property order. */
   public final ImmutableMap getPropertyMap(int index) {
      ImmutableMap.Builder b = ImmutableMap.builder();
      for (Object o : this.func_177623_d()) {
         IProperty p = (IProperty) o;
         short e = this.offsets[indexOfProperty(p)];
         b.put(p, LightingHelper.getValueAt(p, index >>> (e & 0xFF) & (1 << (e >>> 8)) - 1));
      }
      return b.build();
   }
}
