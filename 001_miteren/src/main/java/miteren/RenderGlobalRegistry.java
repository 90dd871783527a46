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

/**
 * Holds each renderer through a WeakReference, and both maps have weak keys. Registration alone
 * never keeps a world or renderer alive.
 */
final class RenderGlobalRegistry {
    private WeakReference ref;
    private static Map byWorld = new WeakHashMap();
    private static Map byRenderer = new WeakHashMap();

    private RenderGlobalRegistry(RenderGlobal global) {
        ref = new WeakReference(global);
    }

    public static List getRenderGlobals(World world) {
        List list1 = (List)byWorld.get(world);
        // On a missing or empty list, a warning is logged and an immutable empty list is returned.
        if(list1 == null || list1.isEmpty()) {
            IntArrayUtil.logMessage(Log.WARN, "rg lookup failed");
            return Collections.emptyList();
        } else {
            List list2 = new ArrayList(list1.size());
            Iterator iterator1 = list1.iterator();

            while(iterator1.hasNext()) {
                RenderGlobalRegistry renderglobalregistry = (RenderGlobalRegistry)iterator1.next();
                RenderGlobal renderglobal1 = (RenderGlobal)renderglobalregistry.ref.get();
                // Drops entries whose renderer was collected or now points at another world, so
                // re-registering a renderer under a new world leaves no stale entry.
                if(renderglobal1 != null && renderglobal1.field_72769_h == world) {
                    list2.add(renderglobal1);
                } else {
                    iterator1.remove();
                }
            }

            return list2;
        }
    }

    public static void register(RenderGlobal pRenderer) {
        // A renderer must have its world set before it can be registered.
        if(pRenderer.field_72769_h == null) {
            throw new IllegalArgumentException();
        } else {
            RenderGlobalRegistry rgref;
            // There is one wrapper per renderer. It must still reference that same renderer.
            if((rgref = (RenderGlobalRegistry) byRenderer.get(pRenderer)) == null) {
                rgref = new RenderGlobalRegistry(pRenderer);
                byRenderer.put(pRenderer, rgref);
            } else {
                if(rgref.ref.get() != pRenderer)
                    throw new IllegalStateException();
            }

            List list1;
            if((list1 = (List) byWorld.get(pRenderer.field_72769_h)) == null) {
                list1 = new ArrayList(1);
                list1.add(rgref);
                byWorld.put(pRenderer.field_72769_h, list1);
            } else {
                Iterator iterator;
                // Cleared references are pruned before the new entry is added.
                for(iterator = list1.iterator(); iterator.hasNext(); ) {
                    if(((RenderGlobalRegistry) iterator.next()).ref.get() == null) {
                        iterator.remove();
                    }
                }

                if(!list1.contains(rgref)) {
                    list1.add(rgref);
                }
            }
        }
    }
}
