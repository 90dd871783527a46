/*
 * Checks a render event handler against three game events: fog density, chunk unload and load, and
 * the end of world rendering. Each test first starts the client setup and then builds a fresh
 * handler. The chunk test reads and writes the region that a renderer exposes through its FCr
 * field. The wireframe test needs a real display. It also flips the shared static flag
 * ModContainer.initialized and restores it in a finally block, so later tests see the former
 * value.
 */
package miteren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.nio.IntBuffer;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.client.renderer.RenderGlobal;
import net.minecraft.entity.Entity;
import net.minecraft.world.chunk.Chunk;
import net.minecraftforge.client.event.EntityViewRenderEvent;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.event.world.ChunkEvent;

import org.junit.Test;
import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;
import org.lwjgl.opengl.GL11;

public class RenderEventHandlerTest {
   @Test
   public void fogIsRemovedOutsideWaterAndLavaOnly() throws Exception {
      ClientSetup.start();
      RenderEventHandler handler = new RenderEventHandler();
      Entity viewer = new Entity();

      // A block of a plain new Material goes into the event at density 0.1, and the handler is
      // expected to cancel it, removing the fog.
      EntityViewRenderEvent.FogDensity air = new EntityViewRenderEvent.FogDensity(viewer, new Block(new Material()).func_176223_P(), 0.1F);
      handler.onFogDensity(air);
      assertTrue(air.isCanceled());

      // Material.field_151586_h must keep its fog, so this event has to come back uncancelled.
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
      // Sections of a column sit next to each other, 16 per column. Column (3,1) of a region 5
      // columns wide starts at indexOf(3,1,5)*16, and +4 picks its fifth section.
      RegionBlock section = region.blocks[ChunkRenderHelper.indexOf(3, 1, 5) * 16 + 4];
      // Marked built and clean first, so the later asserts can tell that unload cleared the build
      // and load set dirty again.
      section.compiled = new int[4][0];
      section.dirty = false;

      handler.onChunkUnload(new ChunkEvent.Unload(chunk));
      assertNull(section.chunk);
      assertNull(section.compiled);
      // The per-column chunk slot uses the same column index, without the factor of 16.
      assertNull(region.chunks[ChunkRenderHelper.indexOf(3, 1, 5)]);

      handler.onChunkLoad(new ChunkEvent.Load(chunk));
      assertSame(chunk, section.chunk);
      assertTrue(section.dirty);
      // A frustum update around 40,70,40 is expected to turn the reloaded dirty section back into
      // a visible node.
      RenderHooks.onFrustumUpdate(renderGlobal, 0L, ClientSetup.frustum(40, 70, 40));
      assertTrue(region.nodeList.contains(section));
   }

   @Test
   public void wireframeFromTheFrameStartIsFilledAgainAtWorldEnd() throws Exception {
      ThreadedGlTest.useNatives();
      ClientSetup.start();
      RenderEventHandler handler = new RenderEventHandler();
      Display.setDisplayMode(new DisplayMode(64, 48));
      Display.create();
      // Kept so that the finally block can put back the static flag other tests share.
      boolean wireframe = ModContainer.initialized;
      try {
         // "/fccd wireframe" sets the flag; the frame is drawn in lines from its start.
         ModContainer.initialized = true;
         RenderHooks.onPreRender();
         IntBuffer mode = BufferUtils.createIntBuffer(16);
         GL11.glGetInteger(GL11.GL_POLYGON_MODE, mode);
         assertEquals(GL11.GL_LINE, mode.get(0));
         // Puts the texture environment in a non-default mode, so the check below proves that
         // onRenderWorldLast sets it back to modulate.
         GL11.glTexEnvi(GL11.GL_TEXTURE_ENV, GL11.GL_TEXTURE_ENV_MODE, GL11.GL_REPLACE);
         handler.onRenderWorldLast(new RenderWorldLastEvent());
         GL11.glGetInteger(GL11.GL_POLYGON_MODE, mode);
         assertEquals(GL11.GL_FILL, mode.get(0));
         assertEquals(GL11.GL_MODULATE, GL11.glGetTexEnvi(GL11.GL_TEXTURE_ENV, GL11.GL_TEXTURE_ENV_MODE));
      } finally {
         ModContainer.initialized = wireframe;
         Display.destroy();
      }
   }
}
