package miteren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.renderer.DestroyBlockProgress;
import net.minecraft.client.renderer.RenderGlobal;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.util.math.BlockPos;

import org.junit.Before;
import org.junit.Test;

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
         while (region.syncList.size() < region.count && System.currentTimeMillis() < end) {
            Thread.sleep(1L);
         }
         boolean done = true;
         for (RegionBlock block : region.blocks) {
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
            cells.add((ChunkRenderHelper.originX(block) >> 4) + "," + block.sectionIndex + "," + (ChunkRenderHelper.originZ(block) >> 4));
         }
      }
      return cells;
   }

   @Test
   public void worldSetThenBlockRangeMarkSchedulesTheSectionsTheGrownBoxTouches() throws Exception {
      assertEquals(5 * 5 * 16, region.blocks.length);
      Frustum frustum = ClientSetup.frustum(40, 70, 40);
      buildAll(frustum);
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
      for (String cell : new String[] {"1,4,0", "1,4,1", "1,5,0", "1,5,1", "2,4,0", "2,4,1", "2,5,0", "2,5,1"}) {
         expected.add(cell);
      }
      assertEquals(expected, scheduled());
      assertTrue(RenderHooks.getDebugInfo(renderGlobal).startsWith("C: 400/400 D: 2, B: 8"));
   }

   @Test
   public void cameraMovingAChunkShiftsTheWindowKeepingBuiltSections() throws Exception {
      buildAll(ClientSetup.frustum(40, 70, 40));
      RegionBlock kept = region.blocks[ChunkRenderHelper.indexOf(1, 2, 5) * 16 + 3];
      int[][] compiled = kept.compiled;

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
      RenderHooks.onWorldLoad(renderGlobal, second);
      assertTrue(RenderGlobalRegistry.getRenderGlobals(first).isEmpty());
      assertEquals(Collections.singletonList(renderGlobal), RenderGlobalRegistry.getRenderGlobals(second));
      assertNotSame(region, renderGlobal.FCr);
      RenderHooks.onWorldLoad(renderGlobal, null);
      assertNull(renderGlobal.field_72769_h);
   }

   @Test
   public void everyFortiethTickDropsDestroyProgressOlderThan400TicksAndMarksBrokenBlocks() throws Exception {
      buildAll(ClientSetup.frustum(40, 70, 40));
      DestroyBlockProgress old = new DestroyBlockProgress();
      old.func_82744_b(400);
      DestroyBlockProgress recent = new DestroyBlockProgress();
      recent.func_82744_b(440);
      renderGlobal.field_72738_E.put(1, old);
      renderGlobal.field_72738_E.put(2, recent);
      renderGlobal.field_184387_ae.add(new BlockPos(40, 70, 40));
      renderGlobal.field_72773_u = 839;

      RenderHooks.onRenderGlobalPrepare(renderGlobal);

      assertEquals(Collections.singleton(2), renderGlobal.field_72738_E.keySet());
      assertTrue(renderGlobal.field_184387_ae.isEmpty());
      RenderHooks.onFrustumUpdate(renderGlobal, 0L, ClientSetup.frustum(40, 70, 40));
      assertEquals(Collections.singleton("2,4,2"), scheduled());
   }

   @Test
   public void changedRenderDistanceResizesTheRegionAroundItsCentre() throws Exception {
      net.minecraft.client.Minecraft.func_71410_x().field_71474_y.field_151451_c = 1;
      RenderHooks.onFrustumUpdate(renderGlobal, 0L, ClientSetup.frustum(40, 70, 40));
      assertEquals(3 * 3 * 16, region.blocks.length);
      assertEquals(1, region.startX);
      assertEquals(3 * 3 * 16, region.nodeList.size());
   }
}
