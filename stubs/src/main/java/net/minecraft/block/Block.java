// Stand-in for Minecraft's net.minecraft.block.Block: only what this project calls.
// A plain block: it keeps its material and its one default state; it has no shape, light,
// power or render data, so those queries answer as for a block that has none.
package net.minecraft.block;

import java.util.List;
import net.minecraft.util.ObjectIntIdentityMap;

import net.minecraft.block.material.EnumPushReaction;
import net.minecraft.block.material.MapColor;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.util.EnumBlockRenderType;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.Mirror;
import net.minecraft.util.Rotation;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

public class Block {
   private final Material material;
   private final BlockStateContainer blockState;
   private final IBlockState defaultState;

   /**
    * The game's Block(Material) also takes a map colour from the material; this stub keeps only
    * the material.
    */
   public Block(Material material) {
      this.material = material;
      this.blockState = func_180661_e();
      this.defaultState = this.blockState.func_177619_a().get(0);
   }

   /** State ids (block id << 4 | meta), as registered. */
   public static final ObjectIntIdentityMap<IBlockState> field_176229_d = new ObjectIntIdentityMap<IBlockState>();

   protected BlockStateContainer func_180661_e() { return new BlockStateContainer(this); }
   public BlockStateContainer func_176194_O() { return blockState; }
   public IBlockState func_176223_P() { return defaultState; }
   public Material func_149688_o(IBlockState state) { return material; }
   public boolean isAir(IBlockState state, IBlockAccess world, BlockPos pos) { return this == Blocks.field_150350_a; }

   public IBlockState func_176221_a(IBlockState state, IBlockAccess world, BlockPos pos) { return state; }
   public IBlockState func_185499_a(IBlockState state, Rotation rot) { return state; }
   public IBlockState func_185471_a(IBlockState state, Mirror mirror) { return state; }

   /**
    * Each of these gives a fixed false whatever the state and arguments, while the game's Block
    * works several of them out from the block's material and settings.
    */
   public boolean func_149637_q(IBlockState state) { return false; }
   public boolean func_149662_c(IBlockState state) { return false; }
   public boolean func_149686_d(IBlockState state) { return false; }
   public boolean func_149710_n(IBlockState state) { return false; }
   public boolean func_149721_r(IBlockState state) { return false; }
   public boolean func_149730_j(IBlockState state) { return false; }
   public boolean func_149740_M(IBlockState state) { return false; }
   public boolean func_149744_f(IBlockState state) { return false; }
   public boolean func_149751_l(IBlockState state) { return false; }
   public boolean func_185481_k(IBlockState state) { return false; }
   public boolean func_189872_a(IBlockState state, Entity entity) { return false; }
   public boolean func_189539_a(IBlockState state, World world, BlockPos pos, int id, int param) { return false; }
   public boolean func_176225_a(IBlockState state, IBlockAccess world, BlockPos pos, EnumFacing side) { return false; }
   public boolean isSideSolid(IBlockState state, IBlockAccess world, BlockPos pos, EnumFacing side) { return false; }
   public boolean doesSideBlockRendering(IBlockState state, IBlockAccess world, BlockPos pos, EnumFacing face) { return false; }

   public int func_149717_k(IBlockState state) { return 0; }
   public int func_149750_m(IBlockState state) { return 0; }
   public int getLightOpacity(IBlockState state, IBlockAccess world, BlockPos pos) { return 0; }
   public int getLightValue(IBlockState state, IBlockAccess world, BlockPos pos) { return 0; }
   public int func_180656_a(IBlockState state, IBlockAccess world, BlockPos pos, EnumFacing side) { return 0; }
   public int func_176211_b(IBlockState state, IBlockAccess world, BlockPos pos, EnumFacing side) { return 0; }
   public int func_180641_l(IBlockState state, World world, BlockPos pos) { return 0; }
   public int func_185484_c(IBlockState state, IBlockAccess world, BlockPos pos) { return 0; }
   public float func_176195_g(IBlockState state, World world, BlockPos pos) { return 0.0F; }
   public float func_180647_a(IBlockState state, EntityPlayer player, World world, BlockPos pos) { return 0.0F; }
   public float func_185485_f(IBlockState state) { return 0.0F; }

   /**
    * These return null in this stub, where the game's Block returns a value for most of them.
    */
   public EnumBlockRenderType func_149645_b(IBlockState state) { return null; }
   public EnumPushReaction func_149656_h(IBlockState state) { return null; }
   public MapColor func_180659_g(IBlockState state) { return null; }
   public AxisAlignedBB func_180640_a(IBlockState state, World world, BlockPos pos) { return null; }
   public AxisAlignedBB func_180646_a(IBlockState state, World world, BlockPos pos) { return null; }
   public AxisAlignedBB func_185496_a(IBlockState state, IBlockAccess world, BlockPos pos) { return null; }
   public RayTraceResult func_180636_a(IBlockState state, World world, BlockPos pos, Vec3d start, Vec3d end) { return null; }

   public void func_185477_a(IBlockState state, World world, BlockPos pos, AxisAlignedBB box, List<AxisAlignedBB> boxes, Entity entity) {
   }

   public void func_189540_a(IBlockState state, World world, BlockPos pos, Block neighbour) {
   }

   /** The layer the block's model draws in; plain blocks are solid. */
   public net.minecraft.util.BlockRenderLayer func_180664_k() {
      return net.minecraft.util.BlockRenderLayer.SOLID;
   }
}
