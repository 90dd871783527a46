/*
 * Runs the entity render hook over a small loaded world and checks which entities and tile
 * entities it visits. Entities are placed in chunk sections and in the world list, a frustum open
 * only to the east is applied through the frustum hook, and then the entity hook runs in render
 * pass 0. describeRenderer summarises the outcome.
 */
package miteren;

import static org.junit.Assert.assertEquals;

import net.minecraft.client.renderer.RenderGlobal;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.entity.Entity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.chunk.Chunk;
import net.minecraftforge.client.ForgeHooksClient;

import org.junit.Test;

public class EntityPassTest {
   /**
    * Registers the entity both in its chunk section's list and in the world's entity list. For
    * (45, 70, 40) that is chunk (45 >> 4, 40 >> 4) = (2, 2), section 70 >> 4 = 4.
    */
   private static Entity entityAt(RenderGlobal renderGlobal, double x, double y, double z) {
      Entity entity = new Entity();
      entity.func_70107_b(x, y, z);
      Chunk chunk = renderGlobal.field_72769_h.func_72863_F().func_186026_b((int)x >> 4, (int)z >> 4);
      chunk.func_177429_s()[(int)y >> 4].add(entity);
      renderGlobal.field_72769_h.field_72996_f.add(entity);
      return entity;
   }

   @Test
   public void passVisitsTheEntitiesOfVisibleSectionsInsideTheFrustum() throws Exception {
      ClientSetup.start();
      RenderGlobal renderGlobal = ClientSetup.rendererOnWorld();
      // Only what lies east of the camera (x > 40) is in view.
      Frustum frustum = ClientSetup.frustum(40, 70, 40, new float[] {1, 0, 0, 0});
      entityAt(renderGlobal, 45, 70, 40);
      entityAt(renderGlobal, 60, 66, 20);
      // Its section is in view, its box (x 34.7..35.3) is not.
      entityAt(renderGlobal, 35, 70, 40);
      // Its section (chunk x 1) is out of view.
      entityAt(renderGlobal, 20, 70, 40);
      TileEntity tileEntity = new TileEntity();
      tileEntity.func_174878_a(new BlockPos(50, 70, 40));
      // 50 >> 4 = 3 and 40 >> 4 = 2, so the tile entity belongs in chunk (3, 2), keyed by its
      // position.
      renderGlobal.field_72769_h.func_72863_F().func_186026_b(3, 2).func_177434_r().put(tileEntity.func_174877_v(), tileEntity);
      Entity viewer = new Entity();
      viewer.func_70107_b(40, 70, 40);

      // Visible sections are worked out here, before the entity hook runs.
      RenderHooks.onFrustumUpdate(renderGlobal, 0L, frustum);
      ForgeHooksClient.setRenderPass(0);
      try {
         RenderHooks.renderEntityHook(renderGlobal, viewer, frustum, 0.0F);
      } finally {
         // Resetting to -1 keeps later tests from running inside pass 0.
         ForgeHooksClient.setRenderPass(-1);
      }

      // 2 of the 4 entities count, the two lying east of the camera, plus the one tile entity.
      assertEquals("E: 2/4, TE: 1", RenderHooks.describeRenderer(renderGlobal));
   }
}
