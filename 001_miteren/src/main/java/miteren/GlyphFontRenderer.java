/*
 * Replaces the game's font renderer. Static helpers take the renderer as an argument and queue one
 * textured quad per character into GlStateBridge. Glyphs come either from the default 16 by 16
 * sheet (drawGlyph, 8-pixel cells, UVs over 128) or from a 256-character Unicode page (drawChar,
 * 16-pixel cells, UVs over 256). All helpers share boundTextureIndex, and switching texture
 * flushes the queued quads before the new one is bound. func_175065_a wraps each string in
 * beginText and endText and then clears the binding.
 */
package miteren;

import miteren.bootstrap.FcBootstrap;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.renderer.VertexBuffer;
import net.minecraft.client.renderer.WorldVertexBufferUploader;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

public final class GlyphFontRenderer extends FontRenderer {
   /**
    * Read once when the class loads. When set, Unicode glyphs are drawn 4/3 as wide and are raised
    * so they grow upward.
    */
   private static boolean forceUnicode = FcBootstrap.getInstance().config.forceUnicode;
   /**
    * A value of -1 means nothing is bound, -2 means the default glyph sheet, and any other value
    * is the bound Unicode page number.
    */
   private static int boundTextureIndex = -1;
   public static final VertexBuffer vertexBuffer = new VertexBuffer(16384);
   public static final WorldVertexBufferUploader uploader = new WorldVertexBufferUploader();
   public static int refCount;
   /**
    * Indexed by slot: 0 is the default sheet and page + 1 is a Unicode page. -1 marks a slot not
    * yet scanned, and 0 is stored when no white pixel was found or the read failed.
    */
   private static long[] solidPixelCache = new long[0];

   public GlyphFontRenderer(GameSettings settings, ResourceLocation location, TextureManager manager, boolean unicode) {
      super(settings, location, manager, unicode);
   }

   public static int drawGlyph(GlyphFontRenderer renderer, int glyph, float x, float y, boolean italic) {
      // Quads already queued belong to the previous texture, so they are flushed before binding; a
      // rebind happens only when switching away from another texture.
      if (boundTextureIndex != -2) {
         GlStateBridge.flushQuads();
         Minecraft.func_71410_x().field_71446_o.func_110577_a(renderer.field_111273_g);
         boundTextureIndex = -2;
      }

      // Example for glyph 65: u = (65 % 16) << 3 = 8 and v = (65 / 16) << 3 = 32, so the cell
      // starts at pixel (8, 32) of the 128-pixel sheet.
      float u = glyph % 16 << 3;
      float v = glyph / 16 << 3;
      int slant = italic ? 1 : 0;
      // The quad is 1.01 narrower than the stored width so it stays inside its cell, but the
      // returned advance is the full stored width.
      float width = renderer.field_78286_d[glyph] - 1.01f;
      // Vertices go bottom-left, bottom-right, top-right, top-left; italic shifts the bottom edge
      // left by 1 and the top edge right by 1.
      GlStateBridge.addVertex(x - slant, y + 7.99f, u / 128.0f, (v + 7.99f) / 128.0f);
      GlStateBridge.addVertex(x + width - slant, y + 7.99f, (u + width) / 128.0f, (v + 7.99f) / 128.0f);
      GlStateBridge.addVertex(x + width + slant, y, (u + width) / 128.0f, v / 128.0f);
      GlStateBridge.addVertex(x + slant, y, u / 128.0f, v / 128.0f);
      return renderer.field_78286_d[glyph];
   }

   public static int drawChar(GlyphFontRenderer renderer, char character, float x, float y, boolean italic) {
      // The high nibble is the first glyph column and the low nibble the last; a zero byte means
      // no glyph, so nothing is drawn and the advance is 0.
      byte glyphWidth = renderer.field_78287_e[character];
      if (glyphWidth == 0) {
         return 0;
      } else {
         // Each Unicode page holds 256 characters; e.g. character 0x4E2D lies on page 0x4E (78).
         int page = character / 256;
         if (boundTextureIndex != page) {
            GlStateBridge.flushQuads();
            Minecraft.func_71410_x().field_71446_o.func_110577_a(renderer.func_111271_a(page));
            boundTextureIndex = page;
         }

         float scale = forceUnicode ? 1.3333334f : 1.0f;
         // With forceUnicode the top edge rises by 7.99 * 0.3333, about 2.66, so the enlarged
         // glyph keeps its baseline.
         float lift = 7.99f * (scale - 1.0f);
         // Example for byte 0x1E: start 1 and end 15, so the drawn width is 13.98 texels and the
         // advance is round(14 / 2) + 1 = 8, or round(9.33) + 1 = 10 with forceUnicode.
         float start = (glyphWidth & 255) >>> 4;
         float end = (glyphWidth & 15) + 1;
         // Example for character 65: u = 1 * 16 + start and v = 4 * 16 = 64 within its page
         // texture.
         float u = character % 16 * 16 + start;
         float v = (character & 255) / 16 * 16;
         float width = end - start - 0.02f;
         float slant = italic ? 1.0f : 0.0f;
         GlStateBridge.addVertex(
            x - slant, y + 7.99f, u / 256.0f, (v + 15.98f) / 256.0f
         );
         // The 16-pixel Unicode cells are drawn 8 units tall, so the horizontal width is halved to
         // keep the proportions before the scale is applied.
         GlStateBridge.addVertex(
            x + width / 2.0f * scale - slant,
            y + 7.99f,
            (u + width) / 256.0f,
            (v + 15.98f) / 256.0f
         );
         GlStateBridge.addVertex(
            x + width / 2.0f * scale + slant,
            y - lift,
            (u + width) / 256.0f,
            v / 256.0f
         );
         GlStateBridge.addVertex(x + slant, y - lift, u / 256.0f, v / 256.0f);
         return Math.round((end - start) / 2.0f * scale) + 1;
      }
   }

   // Finds the first fully white pixel of the bound font texture and caches its UV, packed as two floats.
   public static long findSolidPixel(GlyphFontRenderer renderer) {
      // With no texture bound, 0 is returned and nothing is read.
      if (boundTextureIndex == -1) {
         return 0L;
      } else {
         int slot = boundTextureIndex == -2 ? 0 : boundTextureIndex + 1;
         // Each slot is scanned once; its result, including 0, is cached and reused.
         if (slot >= solidPixelCache.length || solidPixelCache[slot] == -1L) {
            ResourceLocation location = boundTextureIndex == -2 ? renderer.field_111273_g : renderer.func_111271_a(boundTextureIndex);
            long packed = 0L;
            InputStream stream = null;

            scan: {
               try {
                  BufferedImage image = ImageIO.read(
                     stream = Minecraft.func_71410_x().func_110442_L().func_110536_a(location).func_110527_b()
                  );

                  for(int y = 0; y < image.getHeight(); ++y) {
                     for(int x = 0; x < image.getWidth(); ++x) {
                        // getRGB returns -1 only for an opaque white pixel (ARGB 0xFFFFFFFF); the
                        // search runs row by row and keeps the first hit.
                        if (image.getRGB(x, y) == -1) {
                           // Adding 0.5 samples the pixel centre; e.g. pixel (3, 0) in a
                           // 128-pixel-wide image gives u = 3.5 / 128.
                           float u = (x + 0.5F) / image.getWidth();
                           float v = (y + 0.5F) / image.getHeight();
                           // u goes in the high 32 bits and v in the low 32; the mask stops v's
                           // sign bit from spreading into u's half.
                           packed = (long)Float.floatToRawIntBits(u) << 32 | Float.floatToRawIntBits(v) & 4294967295L;
                           break scan;
                        }
                     }
                  }
               } catch (IOException e) {
                  // A failed read is printed and stored as 0, so that texture is not read again.
                  e.printStackTrace();
                  break scan;
               } finally {
                  try {
                     if (stream != null) {
                        stream.close();
                     }
                  } catch (IOException ignored) {
                  }
               }
            }

            if (slot >= solidPixelCache.length) {
               // The cache grows to exactly slot + 1 entries, and the new entries are filled with
               // -1 so they count as unscanned.
               long[] grown = new long[slot + 1];
               System.arraycopy(solidPixelCache, 0, grown, 0, solidPixelCache.length);
               Arrays.fill(grown, solidPixelCache.length, grown.length, -1L);
               solidPixelCache = grown;
            }

            solidPixelCache[slot] = packed;
         }

         return solidPixelCache[slot];
      }
   }

   /**
    * Draws indexes from field_78289_c until one has the same width as glyph; glyph itself
    * qualifies, so the result may be the same glyph.
    */
   public static int pickSimilarGlyph(GlyphFontRenderer renderer, int glyph) {
      int candidate;
      do {
         candidate = renderer.field_78289_c.nextInt(renderer.field_78286_d.length);
      } while(renderer.field_78286_d[glyph] != renderer.field_78286_d[candidate]);

      return candidate;
   }

   public final int func_78263_a(char character) {
      // Character 167 ('§') starts a formatting code and reports -1; a space reports a fixed 4.
      if (character == 167) {
         return -1;
      } else if (character == 32) {
         return 4;
      } else {
         int index = GlStateBridge.asciiIndex(character);
         // The default-sheet width is used when the character has an ASCII index and func_82883_a
         // is false; otherwise the Unicode nibble width applies.
         if (index != -1 && !this.func_82883_a()) {
            return this.field_78286_d[index];
         } else {
            byte glyphWidth = this.field_78287_e[character];
            if (glyphWidth == 0) {
               return 0;
            } else {
               float start = (glyphWidth & 255) >>> 4;
               float end = (glyphWidth & 15) + 1;
               // Example for byte 0x0A: end 11 is over 8, so start becomes 0 and end 16, giving
               // round(8 * scale) + 1 = 9 unscaled.
               if (end > 8.0f) {
                  end = 16.0f;
                  start = 0.0f;
               }

               float scale = forceUnicode ? 1.3333334f : 1.0f;
               return Math.round((end - start) / 2.0f * scale) + 1;
            }
         }
      }
   }

   public final int func_175065_a(String text, float x, float y, int color, boolean shadow) {
      if (text == null) {
         return 0;
      } else {
         if (this.func_78260_a()) {
            text = this.func_147647_b(text);
         }

         // -67108864 is 0xFC000000. When those top alpha bits are all zero, alpha is forced to
         // 0xFF; e.g. 0xFFFFFF becomes 0xFFFFFFFF, so a colour without alpha draws opaque instead
         // of invisible.
         if ((color & -67108864) == 0) {
            color |= -16777216;
         }

         float width = 0.0f;
         GL11.glEnable(GL11.GL_ALPHA_TEST);
         GL11.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
         GlStateBridge.beginText();
         // The shadow is drawn first, offset by one unit, so the main text lands on top of it; the
         // larger of the two widths is returned.
         if (shadow) {
            width = GlStateBridge.renderString(this, text, x + 1.0f, y + 1.0f, color, true);
         }

         width = Math.max(width, GlStateBridge.renderString(this, text, x, y, color, false));
         GlStateBridge.endText();
         // Clearing the binding makes the next string bind its texture again and makes
         // findSolidPixel return 0 in between.
         boundTextureIndex = -1;
         return (int)width;
      }
   }
}
