/*
 * Drives a chunk region renderer through frustum updates, block marks, camera moves, world
 * switches, tick cleanup, resets, render-distance changes and one real draw. setUp attaches a
 * renderer to the client world and takes its ChunkRegion from FCr. buildAll repeats frustum
 * updates until every section has compiled data and no dirty flag, waiting on the builder threads
 * in between. scheduled() reports the scheduled sections as chunk-x,section,chunk-z strings, so
 * that tests can compare plain sets. The expected cells assume a window of 5 by 5 columns, each
 * with 16 sections, around 40,70,40.
 */
package miteren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.renderer.DestroyBlockProgress;
import net.minecraft.client.renderer.RenderGlobal;
import net.minecraft.client.renderer.block.model.ModelManager;
import net.minecraft.client.renderer.block.model.ModelResourceLocation;
import net.minecraft.client.renderer.block.statemap.IStateMapper;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.util.BlockRenderLayer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.chunk.storage.ExtendedBlockStorage;

import org.junit.Before;
import org.junit.Test;
import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;
import org.lwjgl.opengl.GL11;

public class RenderRegionTest {
   private RenderGlobal renderGlobal;
   private ChunkRegion region;

   @Before
   public void setUp() throws Exception {
      ClientSetup.start();
      renderGlobal = ClientSetup.rendererOnWorld();
      region = (ChunkRegion)renderGlobal.FCr;
   }

   /**
    * Frustum updates until every section is built (builds run on the builder threads).
    */
   private void buildAll(Frustum frustum) throws InterruptedException {
      for (int round = 0; round < 1000; ++round) {
         RenderHooks.onFrustumUpdate(renderGlobal, 0L, frustum);
         long end = System.currentTimeMillis() + 5000L;
         // Waits until syncList holds region.count entries or 5 seconds pass. A timeout just lets
         // the loop try another round.
         while (region.syncList.size() < region.count && System.currentTimeMillis() < end) {
            Thread.sleep(1L);
         }
         boolean done = true;
         for (RegionBlock block : region.blocks) {
            // One section without compiled data, or still dirty, forces another round, up to 1000
            // rounds before failing.
            done &= block.compiled != null && !block.dirty;
         }
         if (done) {
            return;
         }
      }
      throw new AssertionError("sections not built");
   }

   private Set<String> scheduled() {
      Set<String> cells = new HashSet<String>();
      for (RegionBlock block : region.blocks) {
         if (block.scheduled) {
            // Origins are block coordinates, so >> 4 gives the chunk. For example, origin x 32
            // gives chunk 2. The section index goes in unchanged as the middle part.
            cells.add((ChunkRenderHelper.originX(block) >> 4) + "," + block.sectionIndex + "," + (ChunkRenderHelper.originZ(block) >> 4));
         }
      }
      return cells;
   }

   @Test
   public void worldSetThenBlockRangeMarkSchedulesTheSectionsTheGrownBoxTouches() throws Exception {
      // 5 by 5 columns of 16 sections is 400 sections in all.
      assertEquals(5 * 5 * 16, region.blocks.length);
      Frustum frustum = ClientSetup.frustum(40, 70, 40);
      buildAll(frustum);
      // Once everything is built, nothing is left scheduled.
      assertEquals(new HashSet<String>(), scheduled());
      // "/fccd advculling": the built sections are all empty (the chunks hold only air), so no
      // layer is drawn for them; the entity pass still visits them.
      ModContainer.loading = true;
      try {
         RenderHooks.onFrustumUpdate(renderGlobal, 0L, frustum);
         assertEquals(0, region.nodeList.size());
         assertEquals(400, region.blockList.size());
      } finally {
         ModContainer.loading = false;
      }

      // x 31 and y 79 sit on a section's last block, z 16 on a first: one block more each way
      // reaches the neighbours.
      RenderHooks.markBlockRangeForRenderUpdate(renderGlobal, 31, 79, 16, 31, 79, 16, false);
      RenderHooks.onFrustumUpdate(renderGlobal, 0L, frustum);

      Set<String> expected = new HashSet<String>();
      // Block 31,79,16 grown by one spans x 30..32 (chunks 1 and 2), y 78..80 (sections 4 and 5)
      // and z 15..17 (chunks 0 and 1). That gives these 2*2*2 = 8 cells.
      for (String cell : new String[] {"1,4,0", "1,4,1", "1,5,0", "1,5,1", "2,4,0", "2,4,1", "2,5,0", "2,5,1"}) {
         expected.add(cell);
      }
      assertEquals(expected, scheduled());
      // 400 of 400 sections are counted, and the B figure of 8 matches the eight scheduled cells.
      assertTrue(RenderHooks.getDebugInfo(renderGlobal).startsWith("C: 400/400 D: 2, B: 8"));
   }

   @Test
   public void cameraMovingAChunkShiftsTheWindowKeepingBuiltSections() throws Exception {
      buildAll(ClientSetup.frustum(40, 70, 40));
      // Column (1,2) before the move. Its compiled arrays are held so the test can check that they
      // survive the shift.
      RegionBlock kept = region.blocks[ChunkRenderHelper.indexOf(1, 2, 5) * 16 + 3];
      int[][] compiled = kept.compiled;

      // Camera x moves from 40 to 56, so its chunk goes from 2 to 3 and startX from 0 to 1. The
      // kept section should then sit at window column 0.
      RenderHooks.onFrustumUpdate(renderGlobal, 0L, ClientSetup.frustum(56, 70, 40));

      assertEquals(1, region.startX);
      assertEquals(0, region.startZ);
      assertSame(kept, region.blocks[ChunkRenderHelper.indexOf(0, 2, 5) * 16 + 3]);
      assertSame(compiled, kept.compiled);
      // Column x 5 is not loaded: its sections have no chunk and are neither visible nor built.
      RegionBlock outside = region.blocks[ChunkRenderHelper.indexOf(4, 2, 5) * 16 + 3];
      assertNull(outside.chunk);
      assertTrue(!region.nodeList.contains(outside) && !outside.scheduled);
      assertNotNull(region.blocks[ChunkRenderHelper.indexOf(3, 2, 5) * 16].chunk);
   }

   @Test
   public void worldSwitchMovesTheRendererToTheNewWorldAndANullWorldDetachesIt() {
      WorldClient first = renderGlobal.field_72769_h;
      WorldClient second = new WorldClient();
      // Moving to a new world re-registers the renderer under that world in RenderGlobalRegistry
      // and gives it a new region object.
      RenderHooks.onWorldLoad(renderGlobal, second);
      assertTrue(RenderGlobalRegistry.getRenderGlobals(first).isEmpty());
      assertEquals(Collections.singletonList(renderGlobal), RenderGlobalRegistry.getRenderGlobals(second));
      assertNotSame(region, renderGlobal.FCr);
      // A null world detaches the renderer and leaves its world field null.
      RenderHooks.onWorldLoad(renderGlobal, null);
      assertNull(renderGlobal.field_72769_h);
   }

   @Test
   public void everyFortiethTickDropsDestroyProgressOlderThan400TicksAndMarksBrokenBlocks() throws Exception {
      buildAll(ClientSetup.frustum(40, 70, 40));
      DestroyBlockProgress old = new DestroyBlockProgress();
      // With the counter at 839, the entry stamped 400 is expected to be dropped and the one
      // stamped 440 kept, as the test name describes.
      old.func_82744_b(400);
      DestroyBlockProgress recent = new DestroyBlockProgress();
      recent.func_82744_b(440);
      renderGlobal.field_72738_E.put(1, old);
      renderGlobal.field_72738_E.put(2, recent);
      // A broken-block position that the prepare step should drain into a mark. 40>>4 = 2 and
      // 70>>4 = 4 give the single cell 2,4,2.
      renderGlobal.field_184387_ae.add(new BlockPos(40, 70, 40));
      renderGlobal.field_72773_u = 839;

      RenderHooks.onRenderGlobalPrepare(renderGlobal);

      assertEquals(Collections.singleton(2), renderGlobal.field_72738_E.keySet());
      assertTrue(renderGlobal.field_184387_ae.isEmpty());
      RenderHooks.onFrustumUpdate(renderGlobal, 0L, ClientSetup.frustum(40, 70, 40));
      assertEquals(Collections.singleton("2,4,2"), scheduled());
   }

   @Test
   public void resetWithBuildsInFlightCountsThemOffAsTheyLandAndLightUpdatesThenRebuild() throws Exception {
      // The builder threads are held, so the builds the frustum update schedules are in flight
      // when the renderer resets.
      final CountDownLatch hold = new CountDownLatch(1);
      // One blocking task per builder thread occupies every builder until the latch opens.
      for (int i = 0; i < LightingHelper.getBuilderThreadCount(); ++i) {
         ChunkRenderHelper.builders.execute(new Runnable() {
            public void run() {
               try {
                  hold.await();
               } catch (InterruptedException e) {
                  Thread.currentThread().interrupt();
               }
            }
         });
      }
      Frustum frustum = ClientSetup.frustum(40, 70, 40);
      RenderHooks.onFrustumUpdate(renderGlobal, 0L, frustum);
      assertTrue(region.count > 0);
      // The reset runs with count above zero. After release, count is expected to fall back to 0
      // as the held builds land.
      RenderHooks.onRenderGlobalUpdate(renderGlobal);
      hold.countDown();
      buildAll(frustum);
      assertEquals(0, region.count);

      renderGlobal.field_184387_ae.add(new BlockPos(40, 70, 40));
      RenderHooks.onRenderGlobalPrepare(renderGlobal);
      assertTrue(renderGlobal.field_184387_ae.isEmpty());
      RenderHooks.onFrustumUpdate(renderGlobal, 0L, frustum);
      assertEquals(Collections.singleton("2,4,2"), scheduled());
   }

   @Test
   public void changedRenderDistanceResizesTheRegionAroundItsCentre() throws Exception {
      // Setting field_151451_c to 1 should shrink the window to 3 by 3 columns on the next frustum
      // update.
      net.minecraft.client.Minecraft.func_71410_x().field_71474_y.field_151451_c = 1;
      RenderHooks.onFrustumUpdate(renderGlobal, 0L, ClientSetup.frustum(40, 70, 40));
      assertEquals(3 * 3 * 16, region.blocks.length);
      // Centre chunk 2 minus distance 1 gives startX 1, and all 3*3*16 = 144 sections become
      // nodes.
      assertEquals(1, region.startX);
      assertEquals(3 * 3 * 16, region.nodeList.size());
   }

   @Test
   public void builtSectionDrawsItsBlockWhereTheCameraLooks() throws Exception {
      ThreadedGlTest.useNatives();
      // A block whose model is a red square on its top face, placed at 40, 70, 40.
      int[] top = new int[28];
      for (int v = 0; v < 4; ++v) {
         // Seven ints per vertex, with x, y and z first and then a colour. v/2 and (v+1)%4/2 are
         // integer divisions, so the four vertices get x,z of 0,0, 0,1, 1,1 and 1,0 at height 1.
         top[v * 7] = Float.floatToRawIntBits(v / 2);
         top[v * 7 + 1] = Float.floatToRawIntBits(1.0F);
         top[v * 7 + 2] = Float.floatToRawIntBits((v + 1) % 4 / 2);
         top[v * 7 + 3] = 0xFF0000FF;
      }
      final ModelResourceLocation location = new ModelResourceLocation("minecraft:red#normal");
      ModelManager manager = new ModelManager(new ModelHooksTest.Baked(null, new int[0]));
      manager.field_174958_a.func_82595_a(location, new ModelHooksTest.Baked(null, top));
      // Reloading the manager makes the baked top-face model available under the location.
      RenderHooks.onModelManagerReload(manager, null);
      Block block = new Block(Material.field_151587_i);
      RenderHooks.registerStateMapper(null, block, new IStateMapper() {
         public Map<IBlockState, ModelResourceLocation> func_178130_a(Block b) {
            return Collections.singletonMap(b.func_176223_P(), location);
         }
      });
      RenderHooks.registerBlockStates(null, new Block[] {block});
      ExtendedBlockStorage storage = new ExtendedBlockStorage(64, true);
      storage.func_177484_a(8, 6, 8, block.func_176223_P());
      // Local 8,6,8 in section 4 of chunk (2,2) is world 32+8, 64+6, 32+8, which is 40, 70, 40.
      renderGlobal.field_72769_h.func_72863_F().func_186026_b(2, 2).func_76587_i()[4] = storage;
      // Camera chunk is 2,2, so the section holding the block is inside the window and gets built.
      buildAll(ClientSetup.frustum(40.5, 80, 40.5));

      Display.setDisplayMode(new DisplayMode(64, 48));
      Display.create();
      try {
         // Looking down from 10 blocks above: screen x is world x, screen y is -z.
         GL11.glMatrixMode(GL11.GL_PROJECTION);
         // A view 4 units wide and 3 high on a 64 by 48 window gives 16 pixels per unit in both
         // directions.
         GL11.glOrtho(-2, 2, -1.5, 1.5, -100, 100);
         GL11.glMatrixMode(GL11.GL_MODELVIEW);
         GL11.glRotatef(90.0F, 1.0F, 0.0F, 0.0F);
         assertEquals(0, RenderHooks.renderBlockLayer(renderGlobal, BlockRenderLayer.SOLID, 0.0, 0, null));
         ByteBuffer pixel = BufferUtils.createByteBuffer(4);
         // The centre pixel is expected to show the red face, and the corner pixel 4,4 no red.
         GL11.glReadPixels(32, 24, 1, 1, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, pixel);
         assertEquals(0xFF, pixel.get(0) & 255);
         GL11.glReadPixels(4, 4, 1, 1, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, pixel);
         assertEquals(0, pixel.get(0) & 255);
      } finally {
         Display.destroy();
      }
   }
}
