/*
 * Three thread-local caches chosen by FeatureFlags2.optiFineOffB: when it is true, bufferCache and
 * arrayCache exist and stringCache is null; when it is false, only stringCache exists.
 */
package miteren;

public final class ThreadLocalCaches {

    public static final ThreadLocal
            bufferCache = FeatureFlags2.optiFineOffB ? new LongArrayLocal() : null;

    public static final ThreadLocal
            stringCache = !FeatureFlags2.optiFineOffB ? new VertexBufferCache() : null;

    public static final ThreadLocal
            arrayCache = FeatureFlags2.optiFineOffB ? new CacheThreadLocal() : null;
}
