/*
 * Tests the glyph font renderer against widths planted by reflection. setUp builds the renderer
 * through RenderHooks on a client from ClientSetup, fills its width array with known values and
 * sets one glyph byte. Each test then reads widths, the vertices GlStateBridge queues for text, or
 * real framebuffer pixels. Queued quads live in static GlStateBridge arrays shared by every test,
 * so dropQueuedQuads resets the count after each one.
 */
package miteren;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.Arrays;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.util.ResourceLocation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;
import org.lwjgl.opengl.GL11;

public class GlyphFontTest {
   private GlyphFontRenderer font;

   @Before
   public void setUp() throws Exception {
      ClientSetup.start();
      font = (GlyphFontRenderer)RenderHooks.createFontRenderer(Minecraft.func_71410_x().field_71474_y, new ResourceLocation("textures/font/ascii.png"), Minecraft.func_71410_x().field_71446_o, false);
      // The widths the game reads from the font textures.
      Field widths = FontRenderer.class.getDeclaredField("field_78286_d");
      widths.setAccessible(true);
      // Every width becomes 6 except 'i' at 2, so the expectations below are fixed numbers rather
      // than whatever the texture gave.
      int[] ascii = (int[])widths.get(font);
      Arrays.fill(ascii, 6);
      ascii['i'] = 2;
      Field glyphs = FontRenderer.class.getDeclaredField("field_78287_e");
      glyphs.setAccessible(true);
      ((byte[])glyphs.get(font))[0x4e00] = (byte)0x2d;
   }

   @After
   public void dropQueuedQuads() {
      // Tests share GlStateBridge's static vertex buffer; zeroing the count keeps one test's quads
      // out of the next test's queued().
      GlStateBridge.textVertexCount = 0;
   }

   private static float[] queued() {
      // Each vertex takes four floats (x, y, u, v), so the live prefix is the count times four;
      // copying detaches it from later writes.
      return Arrays.copyOf(GlStateBridge.textVertices, GlStateBridge.textVertexCount * 4);
   }

   @Test
   public void widthsOfAsciiUnicodeSpaceAndFormattingCharacters() {
      assertEquals(2, font.func_78263_a('i'));
      // The expected 4 for a space, although every entry was filled with 6, shows that space is
      // not read from that array.
      assertEquals(4, font.func_78263_a(' '));
      assertEquals(-1, font.func_78263_a('\u00a7'));
      // An end column past 8 counts as the full 16-pixel cell at half size: round(16 / 2) + 1.
      assertEquals(9, font.func_78263_a('\u4e00'));
   }

   @Test
   public void glyphQuadsOfAnAsciiAndAUnicodeCharacter() {
      // drawGlyph returns the advance, here the planted width 6 for 'A'.
      assertEquals(6, GlyphFontRenderer.drawGlyph(font, 'A', 10.0F, 20.0F, false));
      // u and v are the texel origin (8, 32) over a 128-pixel sheet; the quad is the width minus
      // 1.01 wide, so w = 4.99.
      float u = 8.0F / 128.0F, v = 32.0F / 128.0F, w = 6.0F - 1.01F;
      // Vertices run bottom-left, bottom-right, top-right, top-left; the bottom edge is y + 7.99,
      // and v spans 7.99 texels down.
      assertArrayEquals(new float[] {
            10.0F, 27.99F, u, (32.0F + 7.99F) / 128.0F,
            10.0F + w, 27.99F, (8.0F + w) / 128.0F, (32.0F + 7.99F) / 128.0F,
            10.0F + w, 20.0F, (8.0F + w) / 128.0F, v,
            10.0F, 20.0F, u, v}, queued(), 1e-6F);
      GlStateBridge.textVertexCount = 0;

      // The Unicode character advances 7 and is drawn italic; quad[6] is the second vertex's u,
      // measured on a 256-wide page.
      assertEquals(7, GlyphFontRenderer.drawChar(font, '\u4e00', 0.0F, 0.0F, true));
      float[] quad = queued();
      assertEquals(16, quad.length);
      // Italic: the bottom edge starts one unit left, the top edge one unit right.
      assertEquals(-1.0F, quad[0], 0.0F);
      assertEquals(1.0F, quad[12], 0.0F);
      assertEquals((2.0F + 11.98F) / 256.0F, quad[6], 1e-6F);
   }

   @Test
   public void formattingCodesSetColourAndBoldAdvancesOneMore() {
      float end = GlStateBridge.renderString(font, "i\u00a7c\u00a7li", 0.0F, 0.0F, 0xFF123456, false);
      // Only the two 'i's advance: the plain one by 2 and the bold one by 2 + 1, giving 5; the
      // formatting pairs advance nothing.
      assertEquals(2.0F + 3.0F, end, 0.0F);
      // i, then bold i drawn twice.
      assertEquals(12, GlStateBridge.textVertexCount);
      // textColors holds one colour per vertex: vertex 0 keeps the passed colour, and vertex 4
      // starts the bold 'i' in the colour the 'c' code selects.
      assertEquals(0xFF123456, GlStateBridge.textColors[0]);
      assertEquals(0xFFFF5555, GlStateBridge.textColors[4]);
   }

   @Test
   public void drawnStringLandsInTheFramebufferWithItsColour() throws Exception {
      ThreadedGlTest.useNatives();
      // A real 64x48 window supplies the GL context; glOrtho below gives pixel units with y
      // growing downward, while glReadPixels counts rows from the bottom, hence 48 - 12.
      Display.setDisplayMode(new DisplayMode(64, 48));
      Display.create();
      try {
         GL11.glMatrixMode(GL11.GL_PROJECTION);
         GL11.glOrtho(0, 64, 48, 0, -1, 1);
         GL11.glClear(GL11.GL_COLOR_BUFFER_BIT);
         // Nothing is bound (the stand-in texture manager binds nothing), so quads take the colour.
         assertEquals(8 + 6, font.func_175065_a("A", 8.0F, 8.0F, 0xFF0000, false));
         ByteBuffer pixel = BufferUtils.createByteBuffer(4);
         // Pixel (10, 12) lies inside the glyph drawn from x 8 and must be red; pixel 40 lies past
         // it and keeps the cleared red of 0.
         GL11.glReadPixels(10, 48 - 12, 1, 1, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, pixel);
         assertEquals(0xFF, pixel.get(0) & 255);
         assertEquals(0, pixel.get(1) & 255);
         GL11.glReadPixels(40, 48 - 12, 1, 1, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, pixel);
         assertEquals(0, pixel.get(0) & 255);
      } finally {
         Display.destroy();
      }
   }
}
