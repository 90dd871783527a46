package miteren;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TextureHooksTest {
   @Test
   public void mipColourAveragesInLinearLightAndDropsFaintAlpha() {
      // Opaque texels only: the two transparent ones add nothing but still count in the mean.
      assertEquals(0xBABA0000, RenderHooks.computeRenderFlags(0xFFFF0000, 0, 0xFFFF0000, 0, true));
      assertEquals(0, RenderHooks.computeRenderFlags(0x20FFFFFF, 0, 0, 0, true) >>> 24);
      assertEquals(0xFFBABABA, RenderHooks.computeRenderFlags(0xFFFFFFFF, 0xFF000000, 0xFFFFFFFF, 0xFF000000, false));
   }
}
