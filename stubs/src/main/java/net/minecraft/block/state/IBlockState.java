// Stand-in for Minecraft's net.minecraft.block.state.IBlockState: only what this project calls.
package net.minecraft.block.state;

import net.minecraft.block.Block;
import net.minecraft.world.World;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.block.properties.IProperty;
import net.minecraft.block.material.Material;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;

public interface IBlockState {
   /** The block of this state. */
   Block func_177230_c();

   /** Material. */
   Material func_185904_a();

   /** Whether neighbour brightness is used. */
   boolean func_185916_f();

   /** Strong power towards a side. */
   int func_185893_b(IBlockAccess world, BlockPos pos, EnumFacing side);

   /** Light opacity. */
   int func_185891_c();

   /** Light emitted. */
   int func_185906_d();

   AxisAlignedBB func_185890_d(World world, BlockPos pos);

   <T extends Comparable<T>, V extends T> IBlockState func_177226_a(IProperty<T> property, V value);
}
