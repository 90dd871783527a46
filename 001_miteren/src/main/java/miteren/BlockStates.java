/*
 * Holds two block states read once when the class loads, each the result of func_176223_P on a
 * Blocks field; with assertions on, loading fails if either is null.
 */
package miteren;

import net.minecraft.block.state.IBlockState;
import net.minecraft.init.Blocks;

public class BlockStates {
   public static final IBlockState STONE;
   private static boolean assertionsDisabled = !BlockStates.class.desiredAssertionStatus();
   public static final IBlockState AIR;

   static {
      AIR = Blocks.field_150350_a.func_176223_P();
      STONE = Blocks.field_150348_b.func_176223_P();
      if(!assertionsDisabled && AIR == null) {
         throw new AssertionError();
      } else if(!assertionsDisabled && STONE == null) {
         throw new AssertionError();
      }
   }
}
