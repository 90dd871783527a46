/*
 * Static values set once at class initialization: two keys from GlStateBridge.keyFor with 55 and
 * 59, a LongBitSet from GlStateBridge.createBitSet, a mutable Future slot and assertionsOff. The
 * config reads require FcBootstrap to have a config by then.
 */
package miteren;

import miteren.bootstrap.FcBootstrap;

import java.util.Arrays;
import java.util.concurrent.Future;

import net.minecraft.client.renderer.RenderGlobal;

public final class TimerState {
    public static final long keyA;
    
    public static final long keyB;
    
    /**
     * The only non-final field, so it is shared mutable state for whatever code assigns it.
     */
    public static Future pending;
    
    public static final LongBitSet random;
    
    static final boolean assertionsOff;
    
    static {
        keyA = GlStateBridge.keyFor(55);
        keyB = GlStateBridge.keyFor(59);
        
        random = GlStateBridge.createBitSet();
        // True only when ReflectionHooks.shadersModLoaded is false and the common settings are
        // enabled.
        assertionsOff = !ReflectionHooks.shadersModLoaded && FcBootstrap.getConfig().commonSettings.enabled;
        
        FcBootstrap.getConfig();
        Arrays.asList(new RenderGlobal[0]);
    }
}
