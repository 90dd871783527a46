/*
 * Tracks RenderGlobal instances per World without keeping either alive. byRenderer gives each
 * renderer one entry that holds it through a WeakReference, and byWorld lists those entries under
 * the World found in the renderer's field_72769_h. register fills both maps, and getRenderGlobals
 * reads the list back, pruning entries whose renderer was collected or now points at a different
 * world.
 */
package miteren;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.renderer.RenderGlobal;
import net.minecraft.world.World;

final class RenderGlobalRegistry {
    private WeakReference ref;
    private static Map byWorld = new WeakHashMap();
    /**
     * Entries hold renderers only weakly, so a value never keeps its own WeakHashMap key
     * reachable.
     */
    private static Map byRenderer = new WeakHashMap();

    private RenderGlobalRegistry(RenderGlobal global) {
        ref = new WeakReference(global);
    }

    public static List getRenderGlobals(World world) {
        List entries = (List)byWorld.get(world);
        // An absent or empty list logs a warning and returns an immutable empty list; a list
        // emptied only by the pruning below returns an empty ArrayList without a warning.
        if(entries == null || entries.isEmpty()) {
            IntArrayUtil.logMessage(Log.WARN, "rg lookup failed");
            return Collections.emptyList();
        } else {
            List renderers = new ArrayList(entries.size());
            Iterator iterator = entries.iterator();

            while(iterator.hasNext()) {
                RenderGlobalRegistry entry = (RenderGlobalRegistry)iterator.next();
                RenderGlobal renderer = (RenderGlobal)entry.ref.get();
                if(renderer != null && renderer.field_72769_h == world) {
                    renderers.add(renderer);
                } else {
                    iterator.remove();
                }
            }

            return renderers;
        }
    }

    public static void register(RenderGlobal renderer) {
        if(renderer.field_72769_h == null) {
            throw new IllegalArgumentException();
        } else {
            RenderGlobalRegistry entry;
            if((entry = (RenderGlobalRegistry) byRenderer.get(renderer)) == null) {
                entry = new RenderGlobalRegistry(renderer);
                byRenderer.put(renderer, entry);
            } else {
                // Guards that the stored entry still refers to this same renderer object.
                if(entry.ref.get() != renderer)
                    throw new IllegalStateException();
            }

            List entries;
            if((entries = (List) byWorld.get(renderer.field_72769_h)) == null) {
                entries = new ArrayList(1);
                entries.add(entry);
                byWorld.put(renderer.field_72769_h, entries);
            } else {
                Iterator iterator;
                // Dead entries are dropped before the duplicate check, so registering the same
                // renderer again leaves one entry per world.
                for(iterator = entries.iterator(); iterator.hasNext(); ) {
                    if(((RenderGlobalRegistry) iterator.next()).ref.get() == null) {
                        iterator.remove();
                    }
                }

                if(!entries.contains(entry)) {
                    entries.add(entry);
                }
            }
        }
    }
}
