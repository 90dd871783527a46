// Stand-in for Forge's net.minecraftforge.common.DimensionManager: only what this project calls.
package net.minecraftforge.common;

import com.google.common.collect.MapMaker;

import java.util.concurrent.ConcurrentMap;

import net.minecraft.world.World;

public class DimensionManager {
   /** Worlds still reachable, weakly held; read by name. */
   private static ConcurrentMap<World, World> weakWorldMap = new MapMaker().weakKeys().weakValues().<World, World>makeMap();
}
