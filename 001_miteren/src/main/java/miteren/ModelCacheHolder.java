package miteren;

final class ModelCacheHolder {
   /**
    * Each thread's ModelDataCache.
    */
   public static final ThreadLocal current = new BufferLocal();
}
