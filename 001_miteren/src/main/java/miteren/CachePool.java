/*
 * Holds 96-float scratch arrays: one per instance, plus three static arrays, each paired with a
 * handle that GlStateBridge.addressOf returns once at class initialization.
 */
package miteren;

final class CachePool {
    public final float localCache[];
    
    public byte flags;
    
    public int count;

    public CachePool() {
        localCache = new float[96];
    }

    public static final float[] primaryCache = new float[96];
    /**
     * Static initializers run in textual order, so each array is assigned before the handle line
     * that reads it.
     */
    public static final long primaryCacheHandle = GlStateBridge.addressOf(primaryCache);
    
    public static final float[] secondaryCache = new float[96];
    public static final long secondaryCacheHandle = GlStateBridge.addressOf(secondaryCache);
    
    public static final float[] sharedCache = new float[96];
    public static final long sharedCacheHandle = GlStateBridge.addressOf(sharedCache);
}
