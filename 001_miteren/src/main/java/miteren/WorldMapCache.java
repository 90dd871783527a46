/*
 * Exposes DimensionManager's static weakWorldMap, read once by reflection when the class loads and
 * cast to ConcurrentMap.
 */
package miteren;

import java.util.concurrent.ConcurrentMap;

import net.minecraftforge.common.DimensionManager;

public final class WorldMapCache {

    public static final ConcurrentMap worldMap = (ConcurrentMap) IntArrayUtil
            .getStaticField(DimensionManager.class, "weakWorldMap", null);
}
