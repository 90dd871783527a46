package miteren;

import java.util.Arrays;

import net.minecraft.block.properties.IProperty;
import net.minecraft.block.state.BlockStateContainer;

/**
 * Lays out a BlockStateContainer2: properties sorted by name, then by the slots their value count
 * wastes when rounded up to a power of two, each given a bit field in that order; then one
 * CachedBlockState per valid value combination.
 */
final class BlockStateHelper {

   static void initContainer(BlockStateContainer container) {
      if (!(container instanceof BlockStateContainer2)) {
         return;
      }
      BlockStateContainer2 c = (BlockStateContainer2) container;
      IProperty[] props = (IProperty[]) c.func_177623_d().toArray(new IProperty[0]);
      Arrays.sort(props, Registries.nameComparator);
      Arrays.sort(props, Registries.lengthComparator);
      short[] offsets = new short[props.length];
      int shift = 0;
      for (int i = 0; i < props.length; ++i) {
         int width = Integer.numberOfTrailingZeros(Utils.roundUpPow2(LightingHelper.getValues(props[i]).length));
         offsets[i] = (short) (width << 8 | shift);
         shift += width;
      }
      if (shift > 30) {
         throw new IllegalStateException("too many states in " + c.func_177622_c());
      }
      c.properties = props;
      c.offsets = offsets;
      c.states = new CachedBlockState[1 << shift];
      BlockStateContainer2.lastCreated = c;
      fill(c, 0, 0);
   }

   private static void fill(BlockStateContainer2 c, int property, int index) {
      if (property == c.properties.length) {
         c.states[index] = new CachedBlockState(c.func_177622_c(), index);
         return;
      }
      int n = LightingHelper.getValues(c.properties[property]).length;
      for (int v = 0; v < n; ++v) {
         fill(c, property + 1, index | v << (c.offsets[property] & 0xFF));
      }
   }
}
