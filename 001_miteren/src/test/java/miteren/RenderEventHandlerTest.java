package miteren;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.client.renderer.RenderGlobal;
import net.minecraft.entity.Entity;
import net.minecraft.world.chunk.Chunk;
import net.minecraftforge.client.event.EntityViewRenderEvent;
import net.minecraftforge.event.world.ChunkEvent;

import org.junit.Test;

public class RenderEventHandlerTest {
   @Test
   public void fogIsRemovedOutsideWaterAndLavaOnly() throws Exception {
      ClientSetup.start();
      RenderEventHandler handler = new RenderEventHandler();
      Entity viewer = new Entity();

      EntityViewRenderEvent.FogDensity air = new EntityViewRenderEvent.FogDensity(viewer, new Block(new Material()).func_176223_P(), 0.1F);
      handler.onFogDensity(air);
      assertTrue(air.isCanceled());

      EntityViewRenderEvent.FogDensity water = new EntityViewRenderEvent.FogDensity(viewer, new Block(Material.field_151586_h).func_176223_P(), 0.1F);
      handler.onFogDensity(water);
      assertFalse(water.isCanceled());
   }

   @Test
   public void chunkUnloadEmptiesItsColumnAndLoadBringsItBackToBuild() throws Exception {
      ClientSetup.start();
      RenderEventHandler handler = new RenderEventHandler();
      RenderGlobal renderGlobal = ClientSetup.rendererOnWorld();
      ChunkRegion region = (ChunkRegion)renderGlobal.FCr;
      Chunk chunk = renderGlobal.field_72769_h.func_72863_F().func_186026_b(3, 1);
      RegionBlock section = region.blocks[ChunkRenderHelper.indexOf(3, 1, 5) * 16 + 4];
      section.compiled = new int[4][0];
      section.dirty = false;

      handler.onChunkUnload(new ChunkEvent.Unload(chunk));
      assertNull(section.chunk);
      assertNull(section.compiled);
      assertNull(region.chunks[ChunkRenderHelper.indexOf(3, 1, 5)]);

      handler.onChunkLoad(new ChunkEvent.Load(chunk));
      assertSame(chunk, section.chunk);
      assertTrue(section.dirty);
      RenderHooks.onFrustumUpdate(renderGlobal, 0L, ClientSetup.frustum(40, 70, 40));
      assertTrue(region.nodeList.contains(section));
   }
}
