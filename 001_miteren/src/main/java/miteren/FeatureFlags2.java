/*
 * Static flags computed once at class load from which core-mod plugins Bytecode reports as loaded,
 * plus two constant false flags.
 */
package miteren;

import miteren.bootstrap.FcBootstrap;

public final class FeatureFlags2 {
    public static final boolean coloredLightsOff;
    
    static final boolean shadersModOff;
    
    public static final boolean optiFineOff;
    
    public static final boolean optiFineAndBootstrap;
    
    public static final boolean optiFineOffA;
    
    public static final boolean optiFineOffB;
    
    /**
     * Being compile-time constants, reads of these two fields are folded into callers by the Java
     * compiler.
     */
    public static final boolean flagFalseA = false, flagFalseB = false;
    
    static {
        coloredLightsOff = !Bytecode.isModLoaded(CoreModPlugin.ColoredLights);
        shadersModOff = !Bytecode.isModLoaded(CoreModPlugin.ShadersMod);
        
        optiFineOff = !Bytecode.isModLoaded(CoreModPlugin.OptiFine);
        
        // Also true only when the bootstrap config's clientSettings.enabled is set, so FcBootstrap
        // must have a config when this class initializes.
        optiFineAndBootstrap = optiFineOff && FcBootstrap.getConfig().clientSettings.enabled;
        
        // Both aliases take the same value as optiFineOff.
        optiFineOffA = optiFineOffB = optiFineOff;
    }
}
