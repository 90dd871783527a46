// Stand-in for Minecraft's net.minecraft.block.state.BlockStateBase: only what this project calls.
// Every query is answered by the state's block, with this state passed along.
package net.minecraft.block.state;

import com.google.common.collect.ImmutableMap;

import java.util.Collection;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.block.material.EnumPushReaction;
import net.minecraft.block.material.MapColor;
import net.minecraft.block.material.Material;
import net.minecraft.block.properties.IProperty;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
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

/**
 * This stub has no toString, so a state prints as Object's class@hash, as in the error messages of
 * StateImplementation; the game's BlockStateBase prints the block's registry name with its
 * property values.
 */
public abstract class BlockStateBase implements IBlockState {
   public abstract Collection<IProperty<?>> func_177227_a();
   public abstract <T extends Comparable<T>> T func_177229_b(IProperty<T> property);
   public abstract <T extends Comparable<T>, V extends T> IBlockState func_177226_a(IProperty<T> property, V value);
   public abstract ImmutableMap<IProperty<?>, Comparable<?>> func_177228_b();

   public Material func_185904_a() { return func_177230_c().func_149688_o(this); }
   public boolean func_185916_f() { return func_177230_c().func_149710_n(this); }
   public int func_185893_b(IBlockAccess w, BlockPos p, EnumFacing f) { return func_177230_c().func_176211_b(this, w, p, f); }
   public boolean func_185898_k() { return func_177230_c().func_149637_q(this); }
   public boolean func_185914_p() { return func_177230_c().func_149662_c(this); }
   public boolean func_185917_h() { return func_177230_c().func_149686_d(this); }
   public boolean func_185915_l() { return func_177230_c().func_149721_r(this); }
   public boolean func_185913_b() { return func_177230_c().func_149730_j(this); }
   public boolean func_185912_n() { return func_177230_c().func_149740_M(this); }
   public boolean func_185897_m() { return func_177230_c().func_149744_f(this); }
   public boolean func_185895_e() { return func_177230_c().func_149751_l(this); }
   public boolean func_185896_q() { return func_177230_c().func_185481_k(this); }
   public boolean func_189884_a(Entity e) { return func_177230_c().func_189872_a(this, e); }
   public boolean func_189547_a(World w, BlockPos p, int id, int param) { return func_177230_c().func_189539_a(this, w, p, id, param); }
   public boolean func_185894_c(IBlockAccess w, BlockPos p, EnumFacing f) { return func_177230_c().func_176225_a(this, w, p, f); }
   public int func_185891_c() { return func_177230_c().func_149717_k(this); }
   public int func_185906_d() { return func_177230_c().func_149750_m(this); }
   public int getLightOpacity(IBlockAccess w, BlockPos p) { return func_177230_c().getLightOpacity(this, w, p); }
   public int getLightValue(IBlockAccess w, BlockPos p) { return func_177230_c().getLightValue(this, w, p); }
   public int func_185911_a(IBlockAccess w, BlockPos p, EnumFacing f) { return func_177230_c().func_180656_a(this, w, p, f); }
   public int func_185888_a(World w, BlockPos p) { return func_177230_c().func_180641_l(this, w, p); }
   public int func_185889_a(IBlockAccess w, BlockPos p) { return func_177230_c().func_185484_c(this, w, p); }
   public float func_185887_b(World w, BlockPos p) { return func_177230_c().func_176195_g(this, w, p); }
   public float func_185903_a(EntityPlayer e, World w, BlockPos p) { return func_177230_c().func_180647_a(this, e, w, p); }
   public float func_185892_j() { return func_177230_c().func_185485_f(this); }
   public EnumBlockRenderType func_185901_i() { return func_177230_c().func_149645_b(this); }
   public EnumPushReaction func_185905_o() { return func_177230_c().func_149656_h(this); }
   public MapColor func_185909_g() { return func_177230_c().func_180659_g(this); }
   public IBlockState func_185899_b(IBlockAccess w, BlockPos p) { return func_177230_c().func_176221_a(this, w, p); }
   public IBlockState func_185907_a(Rotation r) { return func_177230_c().func_185499_a(this, r); }
   public IBlockState func_185902_a(Mirror m) { return func_177230_c().func_185471_a(this, m); }
   public AxisAlignedBB func_185918_c(World w, BlockPos p) { return func_177230_c().func_180640_a(this, w, p); }
   public AxisAlignedBB func_185890_d(World w, BlockPos p) { return func_177230_c().func_180646_a(this, w, p); }
   public AxisAlignedBB func_185900_c(IBlockAccess w, BlockPos p) { return func_177230_c().func_185496_a(this, w, p); }
   public RayTraceResult func_185910_a(World w, BlockPos p, Vec3d a, Vec3d b) { return func_177230_c().func_180636_a(this, w, p, a, b); }
   public void func_185908_a(World w, BlockPos p, AxisAlignedBB box, List<AxisAlignedBB> boxes, Entity e) { func_177230_c().func_185477_a(this, w, p, box, boxes, e); }
   public void func_189546_a(World w, BlockPos p, Block b) { func_177230_c().func_189540_a(this, w, p, b); }
}
