package miteren;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.PlayerCapabilities;
import net.minecraft.util.text.ITextComponent;
import net.minecraftforge.client.ClientCommandHandler;

import org.junit.BeforeClass;
import org.junit.Test;

/** /fccd typed on the client, registered with the client's command handler as the container does there. */
public class FccdCommandTest {
   static final List<String> said = new ArrayList<String>();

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

   static String run(String line) {
      said.clear();
      ClientCommandHandler.instance.executeCommand(player, line);
      return said.toString();
   }

   @Test
   public void advcullingAndWireframeToggleTheirFlags() {
      boolean culling = ModContainer.loading;
      boolean wireframe = ModContainer.initialized;
      assertEquals("[advculling = " + !culling + "]", run("/fccd AdvCulling"));
      assertEquals(!culling, ModContainer.loading);
      assertEquals("[wireframe = " + !wireframe + "]", run("/fccd wireframe"));
      run("/fccd wireframe");
      assertEquals(wireframe, ModContainer.initialized);
   }

   @Test
   public void renderSwitchesToggle() {
      boolean dist = ChunkCacheUtil.rcDistOn;
      boolean pool = ChunkCacheUtil.rcPoolOn;
      boolean block = ChunkCacheUtil.blockModelInfoOn;
      run("/fccd rcdist");
      run("/fccd rcpool");
      assertEquals(!dist + " " + !pool, ChunkCacheUtil.rcDistOn + " " + ChunkCacheUtil.rcPoolOn);
      assertEquals("[blockmodelinfo = " + !block + "]", run("/fccd blockmodelinfo"));
      boolean item = ChunkCacheUtil.itemModelInfoOn;
      assertEquals("[itemmodelinfo = " + !item + "]", run("/fccd itemmodelinfo"));
   }

   @Test
   public void speedSetsThePlayersFlyAndWalkSpeedAndBack() throws Exception {
      assertEquals("[speed = true]", run("/fccd speed"));
      assertEquals("0.25 0.5", speeds());
      assertEquals("[speed = false]", run("/fccd speed"));
      assertEquals("0.05 0.1", speeds());
   }

   @Test
   public void speedNeedsAPlayerAndEmptyOrUnknownGivesTheUsage() {
      ModLifecycleTest.Sender console = new ModLifecycleTest.Sender(null);
      ClientCommandHandler.instance.executeCommand(console, "/fccd speed");
      assertEquals("[not applicable]", console.said.toString());
      String usage = "Usage: /fccd <subcmd> [<sub args>...]";
      assertEquals("[" + usage + "]", run("/fccd"));
      assertEquals("[" + usage + "]", run("/fccd nosuch"));
   }

   static String speeds() throws Exception {
      return IntArrayUtil.accessibleField(PlayerCapabilities.class, "field_75096_f").getFloat(player.field_71075_bZ) + " "
            + IntArrayUtil.accessibleField(PlayerCapabilities.class, "field_75097_g").getFloat(player.field_71075_bZ);
   }
}
