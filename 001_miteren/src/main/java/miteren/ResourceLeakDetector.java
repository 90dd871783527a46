/*
 * When the system property ic.debug.resleakcheck is set, creates a synchronized weak-keyed map, a
 * reference queue and a logger named ResLeakCheck, and constructs a ResourceLeakChecker. Otherwise
 * the three fields stay null, so users must check them first.
 */
package miteren;

import java.lang.ref.ReferenceQueue;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public final class ResourceLeakDetector {
    public static final Map trackedRefs;
    
    public static final ReferenceQueue refQueue;
    
    public static final Named leakLogger;

    static final boolean assertionsOff;

    static {
        // Any value of the property, even an empty one, enables the check; only its absence
        // disables it.
        assertionsOff = System.getProperty("ic.debug.resleakcheck") != null;
        trackedRefs = assertionsOff ? Collections.synchronizedMap(new WeakHashMap()) : null;
        refQueue = assertionsOff ? new ReferenceQueue() : null;
        leakLogger = assertionsOff ? new NamedLogger("ResLeakCheck") : null;
        
        if(assertionsOff) {
            new ResourceLeakChecker();
        }
    }
}
