/*
 * Gives each thread its own array of fresh GlStateBridge objects, one per entry of
 * EntityRenderPass.RENDER_LAYERS, built on that thread's first get.
 */
package miteren;

final class CacheThreadLocal
  extends ThreadLocal
{
  public CacheThreadLocal() {}
  
  @Override
  public final Object initialValue()
  {
    GlStateBridge[] data = new GlStateBridge[EntityRenderPass.RENDER_LAYERS.length];
    for (int i = 0; i < data.length; i++) {
      data[i] = new GlStateBridge();
    }
    return data;
  }
}
