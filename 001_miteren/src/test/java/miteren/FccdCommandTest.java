/*
 * Checks /fccd subcommands as typed on the client, sent through ClientCommandHandler by a player
 * whose incoming chat is captured. run clears the captured text, executes one line and returns
 * what was said. The tests cover the flag toggles, the render-chunk and model reports, the speed
 * toggle, and the usage and non-player replies. The report test also sets the client's world and
 * log sink, and restores both in finally.
 */
package miteren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderGlobal;
import net.minecraft.client.renderer.block.model.ModelManager;
import net.minecraft.client.renderer.block.model.ModelResourceLocation;
import net.minecraft.client.renderer.block.statemap.IStateMapper;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.PlayerCapabilities;
import net.minecraft.item.Item;
import net.minecraft.util.text.ITextComponent;
import net.minecraftforge.client.ClientCommandHandler;

import org.junit.BeforeClass;
import org.junit.Test;

/** /fccd typed on the client, registered with the client's command handler as the container does there. */
public class FccdCommandTest {
   /**
    * Shared by all tests in the class and cleared at the start of every run call.
    */
   static final List<String> said = new ArrayList<String>();

   /**
    * Overrides the chat-message method so each reply is recorded as unformatted text.
    */
   static final EntityPlayer player = new EntityPlayer() {
      @Override
      public void func_145747_a(ITextComponent component) {
         said.add(component.getUnformattedText());
      }
   };

   @BeforeClass
   public static void register() {
      ClientCommandHandler.instance.func_71560_a(new FccdCommand());
   }

   /**
    * Returns that one command's replies in list form, such as "[wireframe = true]".
    */
   static String run(String line) {
      said.clear();
      ClientCommandHandler.instance.executeCommand(player, line);
      return said.toString();
   }

   @Test
   public void advcullingAndWireframeToggleTheirFlags() {
      boolean culling = ModContainer.loading;
      boolean wireframe = ModContainer.initialized;
      // The mixed-case subcommand is accepted, and the reply names it in lower case.
      assertEquals("[advculling = " + !culling + "]", run("/fccd AdvCulling"));
      assertEquals(!culling, ModContainer.loading);
      assertEquals("[wireframe = " + !wireframe + "]", run("/fccd wireframe"));
      // Toggling a second time puts the wireframe flag back, so other tests see its starting
      // value.
      run("/fccd wireframe");
      assertEquals(wireframe, ModContainer.initialized);
   }

   @Test
   public void renderChunkAndModelReportsFollowTheClientsState() throws Exception {
      ClientSetup.start();
      RenderGlobal renderGlobal = ClientSetup.rendererOnWorld();
      // The report commands read the client's world, so it is pointed at the renderer's world and
      // cleared again in finally.
      Minecraft.func_71410_x().field_71441_e = renderGlobal.field_72769_h;
      // Emptied so the model counts below start from zero whatever earlier tests registered.
      for (Map map : new Map[] {GlStateBridge.models, GlStateBridge.stateLocations, GlStateBridge.stateModels, GlStateBridge.itemLocations, GlStateBridge.meshDefinitions}) {
         map.clear();
      }
      final List<String> logged = new ArrayList<String>();
      LogSink previous = Log.sink;
      Log.sink = new LogSink() {
         public boolean isEnabled(LogMarker marker) {
            return true;
         }

         public void log(long time, LogMarker marker, Named logger, CharSequence message, CharSequence detail, Throwable thrown) {
            logged.add(message.toString());
         }
      };
      try {
         // Issued before any frustum update, so the first rcdist reports 0 chunks and 0.0
         // distances.
         run("/fccd rcdist");
         run("/fccd rcpool");
         // No planes are given, so all six are open. All 5 x 5 chunks x 16 sections = 400 render
         // chunks are visible, and every one wants a build.
         RenderHooks.onFrustumUpdate(renderGlobal, 0L, ClientSetup.frustum(40, 70, 40));
         run("/fccd rcdist");
         run("/fccd rcpool");
      } finally {
         Log.sink = previous;
         Minecraft.func_71410_x().field_71441_e = null;
      }
      assertEquals("rcdist: 0 render chunks drawn, 0.0 to 0.0 blocks from the camera; 0 want a build", logged.get(0));
      assertTrue(logged.get(1), logged.get(1).matches("rcpool: \\d+ builder threads, 0 builds given out .*"));
      // Camera at 40, 70, 40: the nearest section centre (40, 72, 40) is 2 blocks off, the
      // farthest (8, 248, 8) 183.7.
      assertEquals("rcdist: 400 render chunks drawn, 2.0 to 183.7 blocks from the camera; 400 want a build", logged.get(2));
      // The second rcpool report must match the count held by the renderer's chunk region.
      assertTrue(logged.get(3), logged.get(3).contains(" " + ((ChunkRegion)renderGlobal.FCr).count + " builds given out"));

      assertEquals("[block models: 0 states, 0 packed models (0 quads), 0 packed by state, 0 missing]", run("/fccd blockmodelinfo"));
      final ModelResourceLocation location = new ModelResourceLocation("minecraft:stone#normal");
      Block block = new Block(Material.field_151586_h);
      // Maps the block's default state to the stone location. With no baked model for it yet, the
      // report shows 1 state and 1 missing.
      RenderHooks.registerStateMapper(null, block, new IStateMapper() {
         public Map<IBlockState, ModelResourceLocation> func_178130_a(Block b) {
            return Collections.singletonMap(b.func_176223_P(), location);
         }
      });
      RenderHooks.registerBlockStates(null, new Block[] {block});
      assertEquals("[block models: 1 states, 0 packed models (0 quads), 0 packed by state, 1 missing]", run("/fccd blockmodelinfo"));
      ModelManager manager = new ModelManager(new ModelHooksTest.Baked(null, new int[0]));
      // A model of 28 ints is put under the location. After the reload the report counts it as 1
      // packed model of 2 quads, 14 ints per quad, and nothing is missing.
      manager.field_174958_a.func_82595_a(location, new ModelHooksTest.Baked(null, new int[28]));
      RenderHooks.onModelManagerReload(manager, null);
      assertEquals("[block models: 1 states, 1 packed models (2 quads), 0 packed by state, 0 missing]", run("/fccd blockmodelinfo"));

      assertEquals("[item models: 0 items, 0 variants, 0 mesh definitions, 0 missing]", run("/fccd itemmodelinfo"));
      Item item = new Item();
      // Meta 0 uses the location that has a model. Meta 1 names one with none, giving 1 item, 2
      // variants, 1 missing.
      RenderHooks.registerItemModel(null, item, 0, location);
      RenderHooks.registerItemModel(null, item, 1, new ModelResourceLocation("minecraft:none#inventory"));
      assertEquals("[item models: 1 items, 2 variants, 0 mesh definitions, 1 missing]", run("/fccd itemmodelinfo"));
   }

   @Test
   public void speedSetsThePlayersFlyAndWalkSpeedAndBack() throws Exception {
      // On, the two capability fields read 0.25 and 0.5. Off, they return to 0.05 and 0.1.
      assertEquals("[speed = true]", run("/fccd speed"));
      assertEquals("0.25 0.5", speeds());
      assertEquals("[speed = false]", run("/fccd speed"));
      assertEquals("0.05 0.1", speeds());
   }

   @Test
   public void speedNeedsAPlayerAndEmptyOrUnknownGivesTheUsage() {
      // A sender built with null is not a player, so speed replies "not applicable". A bare /fccd
      // or an unknown subcommand gets the usage line.
      ModLifecycleTest.Sender console = new ModLifecycleTest.Sender(null);
      ClientCommandHandler.instance.executeCommand(console, "/fccd speed");
      assertEquals("[not applicable]", console.said.toString());
      String usage = "Usage: /fccd <subcmd> [<sub args>...]";
      assertEquals("[" + usage + "]", run("/fccd"));
      assertEquals("[" + usage + "]", run("/fccd nosuch"));
   }

   /**
    * Reads the two capability floats reflectively and joins them with one space, fields in that
    * order.
    */
   static String speeds() throws Exception {
      return IntArrayUtil.accessibleField(PlayerCapabilities.class, "field_75096_f").getFloat(player.field_71075_bZ) + " "
            + IntArrayUtil.accessibleField(PlayerCapabilities.class, "field_75097_g").getFloat(player.field_71075_bZ);
   }
}
