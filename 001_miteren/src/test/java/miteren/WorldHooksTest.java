/*
 * Exercises the mod's world hooks on hand-built worlds: the test registers block states itself,
 * builds chunk sections that hold a PalettedBlockContainer, and puts chunks straight into the
 * provider's loaded map. The tests cover block and sky relighting around a torch under a roof,
 * relighting held back until the neighbours load, paletted sections round-tripped through bytes
 * and through id and meta arrays, rejection of malformed packets, packed block-state tables,
 * EntitySet order and class lookup, and tile entity and collision queries. The registration in
 * @BeforeClass must run first, because most tests place the states it registers.
 */
package miteren;

import static org.junit.Assert.*;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import io.netty.buffer.Unpooled;
import io.netty.handler.codec.DecoderException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.block.properties.IProperty;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.init.Blocks;
import net.minecraft.network.PacketBuffer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.WorldProvider;
import net.minecraft.world.WorldServer;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.NibbleArray;
import net.minecraft.world.chunk.storage.ExtendedBlockStorage;
import net.minecraft.world.gen.ChunkProviderServer;

import org.junit.BeforeClass;
import org.junit.Test;

/** The world hooks on stand-in worlds; each test does the host's part (registries, sections, chunk loading). */
public class WorldHooksTest {

   /** A block with fixed light opacity and emission, registered under id << 4. */
   static final class LitBlock extends Block {
      final int opacity;
      final int light;

      LitBlock(int id, int opacity, int light) {
         super(new Material());
         this.opacity = opacity;
         this.light = light;
         // Registers the state under id << 4, so block 50 gets 800 and each block keeps a distinct
         // slot 16 apart from the next.
         Block.field_176229_d.func_148746_a(func_176223_P(), id << 4);
      }

      public int func_149717_k(IBlockState state) {
         return opacity;
      }

      public int func_149750_m(IBlockState state) {
         return light;
      }

      /**
       * Only the fully opaque block (opacity 255) reports a unit box, so stone can count in the
       * collision query further down while torches cannot.
       */
      public AxisAlignedBB func_180646_a(IBlockState state, net.minecraft.world.World w, BlockPos pos) {
         return opacity == 255 ? new AxisAlignedBB(0, 0, 0, 1, 1, 1) : null;
      }
   }

   static LitBlock stone;
   static LitBlock torch;
   static IBlockState[] many;

   @BeforeClass
   public static void registry() {
      Block.field_176229_d.func_148746_a(Blocks.field_150350_a.func_176223_P(), 0);
      stone = new LitBlock(1, 255, 0);
      torch = new LitBlock(50, 0, 14);
      // Gives 300 distinct states, more than 255, so palettedSectionRoundTrips can reach the
      // 16-bit width.
      many = new IBlockState[300];
      for (int i = 0; i < many.length; ++i) {
         many[i] = new LitBlock(100 + i, 0, 0).func_176223_P();
      }
   }

   static ChunkProviderServer provider;

   /**
    * Each call replaces the static provider that load() fills, so chunks must be loaded into the
    * most recently built world.
    */
   static WorldServer world(final boolean noSky) {
      provider = new ChunkProviderServer();
      final WorldProvider wp = new WorldProvider() {
         {
            hasNoSky = noSky;
         }
      };
      return new WorldServer() {
         {
            chunkProvider = provider;
            field_73011_w = wp;
         }
      };
   }

   /** Loads a chunk whose sections hold their states in the mod's container (as the patched section does). */
   static Chunk load(WorldServer w, int x, int z) {
      Chunk c = new Chunk(w, x, z);
      // The key puts x in the low 32 bits and z in the high 32, and each is masked so a negative
      // coordinate does not sign-extend over the other: for x = -1, z = 0 the key is 4294967295.
      provider.loadedChunks.put((long) x & 4294967295L | ((long) z & 4294967295L) << 32, c);
      return c;
   }

   /**
    * A missing section is created on first use with its base rounded down to a multiple of 16 (y =
    * 100 gives base 96 in slot 6), and its storage field is replaced by reflection with what
    * df.wrapStorage returns.
    */
   static ExtendedBlockStorage section(Chunk c, int y) throws Exception {
      ExtendedBlockStorage s = c.func_76587_i()[y >> 4];
      if (s == null) {
         s = c.func_76587_i()[y >> 4] = new ExtendedBlockStorage(y & ~15, true);
         PalettedBlockContainer.storageField.set(s, df.wrapStorage(s));
      }
      return s;
   }

   static void set(Chunk c, int x, int y, int z, IBlockState state) throws Exception {
      section(c, y).func_177484_a(x, y & 15, z, state);
   }

   static int light(Chunk c, boolean sky, int x, int y, int z) {
      return LightingHelper.storedLight(c, sky, x, y, z);
   }

   @Test
   public void relightAndUpdates() throws Exception {
      WorldServer w = world(false);
      // Loads a 3 by 3 block of chunks from -1 to 1 on both axes; index 4 gives (4 / 3 - 1, 4 % 3
      // - 1) = (0, 0), the centre.
      Chunk[] around = new Chunk[9];
      for (int i = 0; i < 9; ++i) {
         around[i] = load(w, i / 3 - 1, i % 3 - 1);
      }
      Chunk c = around[4];
      // Puts a full stone roof over the centre chunk at y = 100, with a torch (light 14) below it
      // at y = 64.
      for (int x = 0; x < 16; ++x) {
         for (int z = 0; z < 16; ++z) {
            set(c, x, 100, z, stone.func_176223_P());
         }
      }
      set(c, 8, 64, 8, torch.func_176223_P());
      // The validity flag is expected to be true before the relight and false after it.
      assertTrue(df.isChunkValid(c));
      df.recalcChunkLight(c);
      assertFalse(df.isChunkValid(c));
      // Block light falls by one per block: 14 at the torch, 14 - 4 = 10 four blocks along z, and
      // 14 - 6 = 8 six blocks up.
      assertEquals(14, light(c, false, 8, 64, 8));
      assertEquals(10, light(c, false, 8, 64, 12));
      assertEquals(8, light(c, false, 8, 70, 8));
      assertEquals(0, light(c, true, 8, 100, 8));
      // sky light under the roof comes in from the open chunks around: 7 blocks from the east side
      assertEquals(7, light(c, true, 8, 99, 8));
      // At x = 0 the column is one block from the open west neighbour, so sky light is 15 - 1 =
      // 14.
      assertEquals(14, light(c, true, 0, 99, 8));
      assertEquals(15, light(c, true, 8, 101, 8));

      set(c, 8, 64, 8, Blocks.field_150350_a.func_176223_P());
      set(c, 8, 100, 8, Blocks.field_150350_a.func_176223_P());
      // With the torch gone and a hole opened at (8, 100, 8), a single update at the hole is
      // expected to clear the torch's block light and let sky light in: 15 straight below the hole
      // and 14 one block over.
      df.updateLightAt(false, c, 8, 100, 8);
      assertEquals(0, light(c, false, 8, 64, 12));
      assertEquals(15, light(c, true, 8, 50, 8));
      assertEquals(14, light(c, true, 9, 50, 8));
   }

   @Test
   public void relightWaitsForNeighbours() throws Exception {
      // The world has no sky, so only the torch's block light is checked.
      WorldServer w = world(true);
      Chunk c = load(w, 0, 0);
      set(c, 3, 10, 3, torch.func_176223_P());
      // With no neighbours loaded, the chunk is expected to keep its flag and stay unrelit.
      df.relightIfReady(c, false);
      assertTrue(df.isChunkValid(c));
      load(w, 1, 0);
      load(w, -1, 0);
      load(w, 0, 1);
      // The fourth neighbour loads between enterDecorator and exitDecorator, and the chunk is
      // expected to stay unrelit until after the exit and the explicit relightIfReady that
      // follows.
      df.enterDecorator(null, w, null, null, 0, 0);
      df.onChunkLoad(load(w, 0, -1));
      assertTrue(df.isChunkValid(c));
      df.exitDecorator(null, w, null, null, 0, 0);
      df.relightIfReady(c, false);
      assertFalse(df.isChunkValid(c));
      // One block from the torch the light is 14 - 1 = 13, and sky light stays 0 in a world
      // without sky.
      assertEquals(13, light(c, false, 4, 10, 3));
      assertEquals(0, light(c, true, 4, 10, 3));
   }

   @Test
   public void palettedSectionRoundTrips() throws Exception {
      ExtendedBlockStorage s = new ExtendedBlockStorage(0, true);
      PalettedBlockContainer.storageField.set(s, df.wrapStorage(s));
      // Each pass fills the section with n distinct states, air at every multiple of n and many[i
      // % n] elsewhere; n = 1 gives a section that is all air.
      for (int n : new int[] {1, 2, 3, 17, 300}) {
         // The index is split as x = i & 15, y = i >> 8 and z = (i >> 4) & 15, so the 4096 indices
         // cover the section exactly once.
         for (int i = 0; i < 4096; ++i) {
            s.func_177484_a(i & 15, i >> 8, i >> 4 & 15, i % n == 0 ? Blocks.field_150350_a.func_176223_P() : many[i % n]);
         }
         PalettedBlockContainer p = (PalettedBlockContainer) s.func_186049_g();
         io.netty.buffer.ByteBuf bytes = Unpooled.buffer();
         p.func_186009_b(new PacketBuffer(bytes));
         // The number of bytes written must equal the value func_186018_a reports beforehand.
         assertEquals(p.func_186018_a(), bytes.readableBytes());

         ExtendedBlockStorage t = new ExtendedBlockStorage(0, true);
         PalettedBlockContainer.storageField.set(t, df.wrapStorage(t));
         ((PalettedBlockContainer) t.func_186049_g()).func_186010_a(new PacketBuffer(bytes));
         byte[] ids = new byte[4096];
         NibbleArray meta = new NibbleArray();
         NibbleArray extra = ((PalettedBlockContainer) t.func_186049_g()).func_186017_a(ids, meta);
         ExtendedBlockStorage u = new ExtendedBlockStorage(0, true);
         // a uniform section of state id 16, the width of more than 255 states
         PalettedBlockContainer.storageField.set(u, new PalettedBlockContainer(u, null, null, 16));
         ((PalettedBlockContainer) u.func_186049_g()).func_186019_a(ids, meta, extra);
         for (int i = 0; i < 4096; ++i) {
            IBlockState want = i % n == 0 ? Blocks.field_150350_a.func_176223_P() : many[i % n];
            assertSame(want, t.func_177485_a(i & 15, i >> 8, i >> 4 & 15));
            assertSame(want, u.func_177485_a(i & 15, i >> 8, i >> 4 & 15));
         }
         PalettedBlockContainer q = (PalettedBlockContainer) u.func_186049_g();
         // A single-state section is expected to hold no data array; otherwise bits is the
         // smallest of 1, 2, 4, 8 or 16 that fits n states, so n = 17 needs 8 and n = 300 needs
         // 16.
         if (n == 1) {
            assertNull(q.data);
         } else {
            assertEquals(n > 255 ? 16 : n > 16 ? 8 : n > 4 ? 4 : n > 2 ? 2 : 1, q.bits);
         }
      }
   }

   @Test
   public void palettedReadRejectsBadInput() {
      PalettedBlockContainer p = new PalettedBlockContainer(new ExtendedBlockStorage(0, true));
      // Each bad input is zero-padded to 40 bytes, so every case is expected to fail with
      // DecoderException on its values rather than by running out of bytes.
      for (byte[] in : new byte[][] {{0}, {33}, {4, 100}, {4, 0, 100}, {1, 1, 0, 2}}) {
         try {
            p.func_186010_a(new PacketBuffer(Unpooled.wrappedBuffer(Arrays.copyOf(in, 40))));
            fail(Arrays.toString(in));
         } catch (DecoderException expected) {
         }
      }
   }

   /** A property with named integer values, as a game block would declare one. */
   static final class IntProperty implements IProperty {
      final String name;
      final Collection values;

      IntProperty(String name, Integer... values) {
         this.name = name;
         this.values = ImmutableList.copyOf(values);
      }

      public String func_177701_a() {
         return name;
      }

      public Collection func_177700_c() {
         return values;
      }
   }

   static final IntProperty AGE = new IntProperty("age", 0, 1, 2, 3, 4);
   static final IntProperty FACING = new IntProperty("facing", 0, 1, 2);

   static final class StatefulBlock extends Block {
      StatefulBlock() {
         super(new Material());
      }

      /**
       * The block's container lists AGE before FACING.
       */
      protected BlockStateContainer func_180661_e() {
         return new BlockStateContainer2(this, AGE, FACING);
      }
   }

   @Test
   public void packedBlockStates() {
      StatefulBlock block = new StatefulBlock();
      BlockStateContainer2 c = (BlockStateContainer2) block.func_176194_O();
      df.initBlockState(c, block, new IProperty[] {AGE, FACING}, ImmutableMap.of());
      // facing (3 values, 1 wasted slot) gets the low bits, age (5 values, 3 wasted) the next 3
      assertEquals(2 << 8 | 0, c.offsets[0]);
      assertEquals(3 << 8 | 2, c.offsets[1]);
      CachedBlockState s = c.states[0];
      // Age 3 and facing 2 land at index 3 << 2 | 2 = 14, and the lookup is expected to return
      // that cached instance itself.
      IBlockState t = s.func_177226_a(AGE, 3).func_177226_a(FACING, 2);
      assertSame(c.states[3 << 2 | 2], t);
      assertEquals(3, ((CachedBlockState) t).func_177229_b(AGE));
      assertEquals(ImmutableMap.of(AGE, 3, FACING, 2), ((CachedBlockState) t).func_177228_b());
      // The table gives the state with AGE at 0 and FACING kept at 2, which is index 0 << 2 | 2 =
      // 2.
      assertSame(c.states[2], ((CachedBlockState) t).getPropertyValueTable().get(AGE, 0));
      // A value outside the property's list and a property the block lacks both give null.
      assertNull(new BlockStateTable(t).get(AGE, 9));
      assertNull(new BlockStateTable(t).get(new IntProperty("other", 1), 1));
      // A separately built state with the same values is expected to resolve to the cached
      // instance t.
      assertSame(t, new CachedBlockState(block, ImmutableMap.of(AGE, 3, FACING, 2)) {
      }.func_177226_a(AGE, 3).func_177226_a(FACING, 2));
      try {
         // FACING only lists 0 to 2, so 7 must be refused.
         s.func_177226_a(FACING, 7);
         fail();
      } catch (IllegalArgumentException expected) {
      }
   }

   static final class Box extends Entity {
      Box(WorldServer w, double x) {
         field_70170_p = w;
         func_174826_a(new AxisAlignedBB(x, 0, 0, x + 1, 1, 1));
      }

      public AxisAlignedBB func_70046_E() {
         return func_174813_aQ();
      }
   }

   @Test
   public void entityListsAndCollisions() throws Exception {
      WorldServer w = world(false);
      EntitySet set = new EntitySet();
      Entity item = new EntityItem();
      Entity living = new EntityLivingBase();
      Entity a = new Box(w, 0);
      Entity b = new Box(w, 0.5);
      assertTrue(set.add(a));
      assertTrue(set.add(item));
      assertTrue(set.add(living));
      assertTrue(set.add(b));
      // Adding an entity that is already present returns false and leaves the order unchanged.
      assertFalse(set.add(a));
      // Iteration is expected as item, living, a, b, not the insertion order a, item, living, b.
      assertEquals(Arrays.asList(item, living, a, b), new ArrayList(set));
      // Removing a through the iterator must really drop it, so the later remove(a) reports false.
      for (Iterator it = set.iterator(); it.hasNext();) {
         if (it.next() == a) {
            it.remove();
         }
      }
      assertFalse(set.remove(a));
      assertEquals(Arrays.asList(item, living, b), new ArrayList(set));
      assertEquals(Arrays.asList(living), new ArrayList((Collection) set.getByClass(EntityLivingBase.class)));
      assertEquals(Arrays.asList(b), ImmutableList.copyOf(set.getByClass(Box.class)));
      // The anonymous subclass is a class of its own, and getByClass for it is expected to give
      // pig exactly once.
      Entity pig = new EntityLivingBase() {
      };
      set.add(pig);
      assertEquals(Arrays.asList(pig), ImmutableList.copyOf(set.getByClass(pig.getClass())));
      assertEquals(1, ((Collection) set.getByClass(pig.getClass())).size());

      // te2 at x = 17 falls in chunk (1, 0), since 17 >> 4 = 1, so the wrapped list is expected to
      // gather tile entities from both loaded chunks.
      Chunk c = load(w, 0, 0);
      TileEntity te1 = new TileEntity();
      TileEntity te2 = new TileEntity();
      c.func_177434_r().put(new BlockPos(1, 1, 1), te1);
      load(w, 1, 0).func_177434_r().put(new BlockPos(17, 1, 1), te2);
      List all = df.wrapWorldEntities(w);
      assertEquals(2, all.size());
      assertEquals(new HashSet(Arrays.asList(te1, te2)), new HashSet(all));
      // Adding the same tile entity a second time is refused.
      assertTrue(df.addTileEntity(w, te1));
      assertFalse(df.addTileEntity(w, te1));
      w.field_147481_N = true;
      df.addTileEntities(w, Arrays.asList(te1, te2));
      assertEquals(Arrays.asList(te1), w.field_175730_i);
      assertEquals(Arrays.asList(te1, te2), w.field_147484_a);

      set(c, 2, 0, 0, stone.func_176223_P());
      w.field_72996_f.add(a);
      w.field_72996_f.add(b);
      // The query spans x = 0 to 2.5 and is expected to find b's box (0.5 to 1.5) and the stone
      // block at x = 2, with a's own box left out.
      List boxes = df.getCollidingBoxes(w, a, new AxisAlignedBB(0, 0, 0, 2.5, 1, 1));
      assertEquals(2, boxes.size());
      assertEquals(Arrays.asList(b.func_174813_aQ()), df.getEntityCollisions(a));
   }
}
