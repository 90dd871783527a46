package miteren;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.entity.Entity;
import net.minecraftforge.client.event.EntityViewRenderEvent;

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
}
