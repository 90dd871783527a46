/*
 * Block state that packs all its property values into one int index rather than a map, and
 * forwards almost every game query to the owning Block with this state as argument. Property reads
 * and changes go through the BlockStateContainer2 that getTable finds. Its offsets table gives
 * each property's bit field in the index, withValue computes an index with one property replaced,
 * and its states array maps an index to a shared instance. The map constructor folds each value
 * into the index, while the int constructor takes a ready index.
 */
package miteren;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableTable;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.block.material.EnumPushReaction;
import net.minecraft.block.material.MapColor;
import net.minecraft.block.material.Material;
import net.minecraft.block.properties.IProperty;
import net.minecraft.block.state.BlockStateBase;
import net.minecraft.block.state.IBlockState;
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
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

public class CachedBlockState
    extends BlockStateBase
{
    /**
     * Owning block; the forwarding methods hand this state back to it, and getTable reads its
     * state container.
     */
    private final Block block;
    /**
     * Packed property values: each property owns a bit field in this int, and the container's
     * offsets table gives that field's offset and width.
     */
    private final int stateIndex;

    /**
     * Like most methods below, this is a one-line forward to the block with this state first, so
     * per-block behaviour stays in Block.
     */
    public int func_185911_a(final IBlockAccess worldIn, final BlockPos pos, final EnumFacing facing) {
        return this.block.func_180656_a(this, worldIn, pos, facing);
    }

    public boolean func_185898_k() {
        return this.block.func_149637_q(this);
    }

    public boolean func_189547_a(final World worldIn, final BlockPos pos, final int f, final int eventId) {
        return this.block.func_189539_a(this, worldIn, pos, f, eventId);
    }

    public boolean func_189884_a(final Entity p_189884_1_) {
        return this.block.func_189872_a(this, p_189884_1_);
    }

    public AxisAlignedBB func_185918_c(World worldIn, BlockPos pos) {
        return this.block.func_180640_a(this, worldIn, pos);
    }
    
    @Override
    public int getLightOpacity(IBlockAccess worldIn, BlockPos pos) {
        return this.block.getLightOpacity(this, worldIn, pos);
    }

    @Override
    @SideOnly(Side.CLIENT)
    public float func_185892_j() {
        return this.block.func_185485_f(this);
    }

    /**
     * A new BlockStateTable is built on every call; nothing is cached on the state.
     */
    public ImmutableTable getPropertyValueTable() {
        return new BlockStateTable(this);
    }

    public IBlockState func_185907_a(Rotation rot) {
        return this.block.func_185499_a(this, rot);
    }

    public AxisAlignedBB func_185890_d(World p_185890_1_, BlockPos p_185890_2_) {
        return this.block.func_180646_a(this, p_185890_1_, p_185890_2_);
    }

    public int func_185891_c() {
        return this.block.func_149717_k(this);
    }

    @Override
    public boolean func_185916_f() {
        return this.block.func_149710_n(this);
    }

    public void func_177235_a(Map table) {
    }

    @Override
    @SideOnly(Side.CLIENT)
    public boolean func_185895_e() {
        return this.block.func_149751_l(this);
    }

    @Override
    public ImmutableMap func_177228_b() {
    	// The property map is looked up in the container by index rather than stored on the state.
    	return getTable().getPropertyMap(stateIndex);
    }

    /**
     * The table argument is not used; the two-argument constructor derives the index from the map
     * alone.
     */
    protected CachedBlockState(Block block, ImmutableMap map, ImmutableTable table) {
        this(block, map);
    }

    @Override
    public boolean func_185914_p() {
        return this.block.func_149662_c(this);
    }

    public float func_185887_b(World worldIn, BlockPos pos) {
        return this.block.func_176195_g(this, worldIn, pos);
    }

    public boolean func_185897_m() {
        return this.block.func_149744_f(this);
    }

    public void func_189546_a(World worldIn, BlockPos pos, Block blockIn) {
        this.block.func_189540_a(this, worldIn, pos, blockIn);
    }

    public boolean isSideSolid(IBlockAccess worldIn, BlockPos pos, EnumFacing side) {
        return this.block.isSideSolid(this, worldIn, pos, side);
    }

    public int func_185906_d() {
        return this.block.func_149750_m(this);
    }

    @Override
    public boolean func_185917_h() {
        return this.block.func_149686_d(this);
    }

    @Override
    public void func_185908_a(World worldIn, BlockPos pos, AxisAlignedBB boundingBox, List<AxisAlignedBB> p_185908_4_, Entity collidingEntity) {
        this.block.func_185477_a(this, worldIn, pos, boundingBox, p_185908_4_, collidingEntity);
    }

    public Collection func_177227_a() {
    	// The property collection comes from the container, not from this state.
    	return getTable().func_177623_d();
    }
    
    // Falls back to the most recently created container when the block has none.
    private BlockStateContainer2 getTable() {
    	BlockStateContainer2 ret;
		// The cast requires the block's container to really be a
		// BlockStateContainer2, or a ClassCastException follows.
		return (ret = (BlockStateContainer2)this.block.func_176194_O()) != null ? ret : BlockStateContainer2.lastCreated;
    }

    public int func_185888_a(World worldIn, BlockPos pos) {
        return this.block.func_180641_l(this, worldIn, pos);
    }

    public boolean doesSideBlockRendering(IBlockAccess worldIn, BlockPos pos, EnumFacing direction) {
        return this.block.doesSideBlockRendering(this, worldIn, pos, direction);
    }

    protected CachedBlockState(Block block, ImmutableMap map) {
        // block must be assigned before getTable runs, because the lookup goes through block's
        // container.
        this.block = block;
        int index;
        BlockStateContainer2 container;
        // This fails only when the block has no container and no container has been created yet.
        if ((container = getTable()) == null) {
            throw new IllegalStateException();
        }
        index = 0;
        // Starting from 0, withValue folds each property value into the index, so a state with no
        // properties keeps index 0.
        for (Map.Entry entry : ((Map<IProperty, Comparable>)map).entrySet()) {
        	index = container.withValue((IProperty)entry.getKey(), (Comparable)entry.getValue(), index);
        }
        stateIndex = index;
    }

    public MapColor func_185909_g() {
        return this.block.func_180659_g(this);
    }

    public boolean func_185913_b() {
        return this.block.func_149730_j(this);
    }

    public boolean func_185912_n() {
        return this.block.func_149740_M(this);
    }

    @Override
    public Material func_185904_a() {
        return this.block.func_149688_o(this);
    }

    public Comparable func_177229_b(IProperty p_177229_1_) {
    	BlockStateContainer2 container = getTable();
    	IProperty<?> property = p_177229_1_;
    	int ret;
    	int index;
    	
    	// The property's position selects its packed field in offsets.
    	index = container.indexOfProperty(property);
    	// Worked example: entry 0x0203 means offset 3 and width 2; with stateIndex 22 (binary
    	// 10110), 22 >>> 3 = 2, masked with 3 gives value index 2, which LightingHelper.getValueAt
    	// turns into the property's value.
    	short entry;
    	// low byte of the entry is the bit offset, high byte the bit width
    	ret = stateIndex >>> ((entry = container.offsets[index]) & 0xff) & (1 << (entry >>> 8)) - 1;
    	return (Comparable)LightingHelper.getValueAt(property, ret);
    }

    @Override
    public int func_185893_b(IBlockAccess iBlockAccess, BlockPos pos, EnumFacing facing) {
        return this.block.func_176211_b(this, iBlockAccess, pos, facing);
    }

    @Override
    public int getLightValue(IBlockAccess world, BlockPos pos) {
        return this.block.getLightValue(this, world, pos);
    }

    public EnumPushReaction func_185905_o() {
        return this.block.func_149656_h(this);
    }

    @Override
    public IBlockState func_177226_a(IProperty property, Comparable comparable) {
    	BlockStateContainer2 container = getTable();
    	CachedBlockState ret;
    	
    	// withValue yields the index with this property replaced, and states maps that index to an
    	// existing instance, so no new state object is built.
    	ret = container.states[container.withValue(property, comparable, stateIndex)];
    	// Every index that withValue can yield must already have a state in states.
    	assert ret != null;
    	return ret;
    }

    /**
     * Used when the index is already known, which skips the per-property fold done by the map
     * constructor.
     */
    CachedBlockState(Block ownerBlock, int stateIndex) {
		block = ownerBlock;
		this.stateIndex = stateIndex;
	}

	public RayTraceResult func_185910_a(World worldIn, BlockPos pos, Vec3d start, Vec3d end) {
        return this.block.func_180636_a(this, worldIn, pos, start, end);
    }

    @Override
    public Block func_177230_c() {
        return this.block;
    }

    public boolean func_185896_q() {
        return this.block.func_185481_k(this);
    }

    public float func_185903_a(EntityPlayer player, World worldIn, BlockPos pos) {
        return this.block.func_180647_a(this, player, worldIn, pos);
    }

    @Override
    public boolean func_185894_c(IBlockAccess worldIn, BlockPos pos, EnumFacing side) {
        return this.block.func_176225_a(this, worldIn, pos, side);
    }

    public boolean func_185915_l() {
        return this.block.func_149721_r(this);
    }

    @Override
    public IBlockState func_185899_b(IBlockAccess worldIn, BlockPos pos) {
        return this.block.func_176221_a(this, worldIn, pos);
    }

    public AxisAlignedBB func_185900_c(IBlockAccess worldIn, BlockPos pos) {
        return this.block.func_185496_a(this, worldIn, pos);
    }

    @Override
    public EnumBlockRenderType func_185901_i() {
        return this.block.func_149645_b(this);
    }

    @Override
    @SideOnly(Side.CLIENT)
    public int func_185889_a(IBlockAccess worldIn, BlockPos pos) {
        return this.block.func_185484_c(this, worldIn, pos);
    }

    public IBlockState func_185902_a(Mirror mirror) {
        return this.block.func_185471_a(this, mirror);
    }
}
