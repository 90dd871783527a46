/*
 * Runs the mod through the server-side lifecycle, then drives its /fcsd command. startServer
 * registers the mod container, begins loading for the server side and starts one MinecraftServer
 * for the whole class. Tests send command lines through the server's command manager and inspect
 * the world's entity list. Server and world are shared by all tests, so counts are taken relative
 * to a size read before each command or filtered by position.
 */
package miteren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.command.ICommandSender;
import net.minecraft.entity.Entity;
import net.minecraft.entity.passive.EntityPig;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.Vec3d;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.relauncher.Side;

import org.junit.BeforeClass;
import org.junit.Test;

/** The mod through the stand-in FML's lifecycle on the server side, then /fcsd typed to the server. */
public class ModLifecycleTest {
   static MinecraftServer server;

   static class Sender implements ICommandSender {
      /**
       * Collects every message sent to this sender as unformatted text, so tests can check that
       * nothing, or only the usage, was said.
       */
      final List<String> said = new ArrayList<String>();
      final Vec3d at;

      Sender(Vec3d at) {
         this.at = at;
      }

      public void func_145747_a(ITextComponent component) {
         said.add(component.getUnformattedText());
      }

      public boolean func_70003_b(int permissionLevel, String commandName) {
         // Grants every permission, so commands are never refused for rights.
         return true;
      }

      public World func_130014_f_() {
         return server.func_130014_f_();
      }

      public Vec3d func_174791_d() {
         // The position a spawn uses when no coordinates are given.
         return at;
      }
   }

   @BeforeClass
   @SuppressWarnings("unchecked")
   public static void startServer() throws Exception {
      // The container's name among the injected ones, as the mod's patch of Loader puts it there.
      java.lang.reflect.Field injected = Loader.class.getDeclaredField("injectedContainers");
      injected.setAccessible(true);
      ((List<String>) injected.get(Loader.instance())).add(ModContainer.class.getName());
      FMLCommonHandler.instance().beginLoading(Side.SERVER);
      server = new MinecraftServer();
      server.startServer();
   }

   @Test
   public void lifecycleChoosesTheServerSideAndRegistersFcsd() {
      assertTrue(ModContainer.proxy instanceof eU);
      Sender sender = new Sender(new Vec3d(5, 70, 5));
      // The command returns 1 on success; "spawn Pig 3 1 64 -2" asks for three pigs at (1, 64,
      // -2).
      assertEquals(1, server.getCommandManager().executeCommand(sender, "/fcsd spawn Pig 3 1 64 -2"));
      assertEquals("[]", sender.said.toString());
      List<Entity> pigs = new ArrayList<Entity>();
      // Only pigs at exactly the requested point are counted, so entities left by other tests are
      // ignored.
      for (Object e : server.func_130014_f_().field_72996_f) {
         if (e instanceof EntityPig && ((Entity) e).func_174791_d().equals(new Vec3d(1, 64, -2))) {
            pigs.add((Entity) e);
         }
      }
      assertEquals(3, pigs.size());
   }

   @Test
   public void spawnCountAndPlaceFollowTheArgumentCount() {
      Sender sender = new Sender(new Vec3d(8, 65, 8));
      World world = server.func_130014_f_();
      int before = world.field_72996_f.size();
      // With only a count, two pigs appear at the sender's (8, 65, 8); with three numbers, one pig
      // at (9, 9, 9), so three numbers are read as a place, not a count. That makes three new
      // entities.
      server.getCommandManager().executeCommand(sender, "/fcsd spawn Pig 2");
      server.getCommandManager().executeCommand(sender, "/fcsd spawn Pig 9 9 9");
      assertEquals(before + 3, world.field_72996_f.size());
      assertEquals(new Vec3d(8, 65, 8), ((Entity) world.field_72996_f.get(before + 1)).func_174791_d());
      assertEquals(new Vec3d(9, 9, 9), ((Entity) world.field_72996_f.get(before + 2)).func_174791_d());
   }

   @Test
   public void emptyOrIncompleteSubcommandGivesTheUsage() {
      Sender sender = new Sender(new Vec3d(0, 0, 0));
      for (String line : new String[] { "/fcsd", "/fcsd spawn" }) {
         // Both the bare command and spawn without arguments return 0, and each sends the usage
         // once.
         assertEquals(line, 0, server.getCommandManager().executeCommand(sender, line));
      }
      String usage = "Usage: /fcsd <subcmd> [<sub args>...]";
      assertEquals("[" + usage + ", " + usage + "]", sender.said.toString());
   }
}
