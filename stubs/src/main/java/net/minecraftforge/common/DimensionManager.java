// Stand-in for Forge's net.minecraftforge.common.DimensionManager: only what this project calls.
package net.minecraftforge.common;

import com.google.common.collect.MapMaker;
import net.minecraft.world.WorldServer;
import net.minecraft.server.MinecraftServer;
import java.util.Hashtable;

import java.util.concurrent.ConcurrentMap;

import net.minecraft.world.World;

public class DimensionManager {
   /** Worlds still reachable, weakly held; read by name. */
   private static ConcurrentMap<World, World> weakWorldMap = new MapMaker().weakKeys().weakValues().<World, World>makeMap();

   private static final Hashtable<Integer, WorldServer> worlds = new Hashtable<Integer, WorldServer>();

   /** Registers the dimension's world (null unregisters it). */
   public static void setWorld(int id, WorldServer world, MinecraftServer server) {
      if (world != null) {
         worlds.put(id, world);
         weakWorldMap.put(world, world);
      } else {
         worlds.remove(id);
      }
   }

   /** The registered dimension ids; check only asks the game to look for leaked worlds too. */
   public static Integer[] getIDs(boolean check) {
      return worlds.keySet().toArray(new Integer[0]);
   }
}
