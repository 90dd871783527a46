/*
 * Tests arctangent approximations within 1e-5, random UUIDs, an int-keyed map, an object map,
 * crash-trace filling, loaded-block and difficulty queries, dimension listing with world unload,
 * the server tick loop and a relight command. Worlds and chunks come from the WorldHooksTest
 * helpers. The command test passes a reflective proxy as the sender to LightingHelper. Some tests
 * touch static state such as DimensionManager and WorldMapCache.worldMap.
 */
package miteren;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.command.CommandBase;
import net.minecraft.command.ICommandSender;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.IntHashMap;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.EnumDifficulty;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraft.world.chunk.Chunk;
import net.minecraftforge.common.DimensionManager;

import org.junit.Test;

public class ServerHooksTest {

   @Test
   public void fastAtan() {
      // Steps of 0.37 from -20 to 20 cover both signs and large arguments. A second argument of
      // -3.5 puts atan2 in the left half-plane, and a first argument of -2.0 puts it in the lower
      // half.
      for (double v = -20; v <= 20; v += 0.37) {
         assertEquals(Math.atan(v), df.atanApprox(v), 1e-5);
         assertEquals(Math.atan2(v, -3.5), df.atan2Approx(v, -3.5), 1e-5);
         assertEquals(Math.atan2(-2.0, v), df.atan2Approx(-2.0, v), 1e-5);
      }
      // On the axes the results must be exact: pi/2 for y 1, x 0, and 0 when both are 0, as
      // Math.atan2 gives.
      assertEquals(Math.PI / 2, df.atan2Approx(1, 0), 0);
      assertEquals(0, df.atan2Approx(0, 0), 0);
      assertTrue(Double.isNaN(df.atanApprox(Double.NaN)));
   }

   @Test
   public void randomUuids() {
      Set seen = new HashSet();
      for (int i = 0; i < 1000; ++i) {
         UUID u = df.randomUuid();
         // Version 4 and variant 2, the layout UUID.randomUUID produces, and 1000 draws must all
         // differ.
         assertEquals(4, u.version());
         assertEquals(2, u.variant());
         assertTrue(seen.add(u));
      }
   }

   @Test
   public void intHashMapHook() {
      IntHashMap m = df.newIntHashMap();
      for (int i = 0; i < 500; ++i) {
         // Keys are multiples of 37, so key 111 holds v3 and key 37*499 holds the last entry.
         m.func_76038_a(i * 37, "v" + i);
      }
      // Reading gives v3, removing returns v3, and a second read is null, so func_76049_d removes
      // and returns.
      assertEquals("v3", m.func_76041_a(111));
      assertEquals("v3", m.func_76049_d(111));
      assertNull(m.func_76041_a(111));
      assertFalse(m.func_76037_b(111));
      assertTrue(m.func_76037_b(37 * 499));
      // Removes every odd i. The check below expects even i to stay and odd i, including 3 (key
      // 111), to read null.
      for (int i = 1; i < 500; i += 2) {
         m.func_76049_d(i * 37);
      }
      for (int i = 1; i < 500; ++i) {
         assertEquals(i % 2 == 0 ? "v" + i : null, m.func_76041_a(i * 37));
      }
      assertEquals("v0", m.func_76049_d(0));
      assertFalse(m.func_76037_b(0));
      m.func_76038_a(0, "zero");
      // After func_76046_c both a kept key (74) and the fresh key 0 read null, so the whole map is
      // emptied.
      m.func_76046_c();
      assertNull(m.func_76041_a(74));
      assertNull(m.func_76041_a(0));
   }

   @Test
   public void objectMapHook() {
      CollectionsTest.checkMap(df.newObjectMap());
   }

   @Test
   public void crashFillsEmptyTraces() {
      Throwable cause = new IllegalStateException();
      // An empty trace on a nested cause, which sanitizeCrash is expected to fill through the
      // wrapping exception.
      cause.setStackTrace(new StackTraceElement[0]);
      Throwable t = new RuntimeException(cause);
      df.sanitizeCrash(null, "x", t);
      assertTrue(cause.getStackTrace().length > 0);
   }

   @Test
   public void worldsDifficultyAndUnload() {
      WorldServer w = WorldHooksTest.world(false);
      w.difficulty = EnumDifficulty.HARD;
      // Chunk 0,0 is loaded with inhabited time 1000. 5,10,5 lies in it, 16,10,5 falls in chunk
      // 1,0, and y 256 is expected to be outside.
      WorldHooksTest.load(w, 0, 0).func_177415_c(1000L);
      assertTrue(df.isLoadedBlock(w, new BlockPos(5, 10, 5)));
      assertFalse(df.isLoadedBlock(w, new BlockPos(16, 10, 5)));
      assertFalse(df.isLoadedBlock(w, new BlockPos(5, 256, 5)));
      DifficultyInstance d = df.getDifficulty(w, new BlockPos(5, 10, 5));
      assertEquals(EnumDifficulty.HARD, d.difficulty);
      assertEquals(1000L, d.inhabitedTime);
      // x 40 is in chunk 2, which is not loaded, so its difficulty carries inhabited time 0.
      assertEquals(0L, df.getDifficulty(w, new BlockPos(40, 10, 5)).inhabitedTime);
      DimensionManager.setWorld(3, w, null);
      // Registering dimension 3 should make it the only listed id and add the world to
      // WorldMapCache.worldMap, and unload should remove it.
      assertEquals(Arrays.asList(3), Arrays.asList(df.getIntegerArray(true)));
      assertTrue(WorldMapCache.worldMap.containsKey(w));
      df.onWorldUnload(3, w, null);
      assertFalse(WorldMapCache.worldMap.containsKey(w));
   }

   @Test
   public void tickLoopRunsUntilStopped() {
      final int[] ticks = {0};
      MinecraftServer server = new MinecraftServer() {
         public void func_71217_p() {
            // Stops the server on the third tick, so the loop must exit after exactly three ticks.
            if (++ticks[0] == 3) {
               func_71263_m();
            }
         }
      };
      long start = System.nanoTime();
      df.runTickLoop(server);
      assertEquals(3, ticks[0]);
      // At least 90 ms must pass for those ticks, so the loop is expected to pace them rather than
      // run them back to back.
      assertTrue(System.nanoTime() - start >= 90000000L);
   }

   @Test
   public void relightCommand() throws Exception {
      final WorldServer w = WorldHooksTest.world(false);
      Chunk c = WorldHooksTest.load(w, 0, 0);
      // a proxy, so the sender stays whole whatever else the game's interface declares
      ICommandSender sender = (ICommandSender) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[] {ICommandSender.class}, new java.lang.reflect.InvocationHandler() {
               public Object invoke(Object proxy, java.lang.reflect.Method m, Object[] args) {
                  // Only the world and position getters answer. The sender sits at 3.5, 70, 4.5,
                  // inside chunk 0,0, and every other call returns null.
                  return m.getName().equals("func_130014_f_") ? w : m.getName().equals("func_174791_d") ? new Vec3d(3.5, 70, 4.5) : null;
               }
            });
      CommandBase command = new CommandBase() {
         public String func_71517_b() {
            return "fcsd";
         }

         public String func_71518_a(ICommandSender s) {
            return "/fcsd <subcmd>";
         }

         public void func_184881_a(MinecraftServer server, ICommandSender s, String[] args) {
         }
      };
      // Relighting around the sender is expected to mark chunk 0,0 invalid.
      LightingHelper.handleRelightCommand("relight", sender, command);
      assertFalse(df.isChunkValid(c));
   }
}
