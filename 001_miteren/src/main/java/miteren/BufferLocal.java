/*
 * Gives each thread its own ModelDataCache, made on that thread's first get().
 */
package miteren;

final class BufferLocal extends ThreadLocal {
   public BufferLocal() {
   }

   @Override
   public final Object initialValue() {
      return new ModelDataCache();
   }
}
