// Stand-in for Minecraft's net.minecraft.client.gui.FontRenderer: only what this project calls.
// It keeps its texture, width tables and flags; it draws nothing.
package net.minecraft.client.gui;

import java.util.Random;

import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.util.ResourceLocation;

public class FontRenderer {
   protected final ResourceLocation field_111273_g;
   protected final int[] field_78286_d = new int[256];
   protected final byte[] field_78287_e = new byte[65536];
   public Random field_78289_c = new Random();
   private final GameSettings gameSettings;
   private final TextureManager textureManager;
   private boolean unicodeFlag;
   private boolean bidiFlag;

   public FontRenderer(GameSettings settings, ResourceLocation location, TextureManager textureManager, boolean unicode) {
      this.gameSettings = settings;
      this.field_111273_g = location;
      this.textureManager = textureManager;
      this.unicodeFlag = unicode;
   }

   protected ResourceLocation func_111271_a(int page) {
      return new ResourceLocation(String.format("textures/font/unicode_page_%02x.png", page));
   }

   /** The stand-in does no bidirectional reordering. */
   protected String func_147647_b(String text) {
      return text;
   }

   public boolean func_78260_a() {
      return bidiFlag;
   }

   public boolean func_82883_a() {
      return unicodeFlag;
   }

   public int func_78263_a(char character) {
      return character < field_78286_d.length ? field_78286_d[character] : 0;
   }

   /** Draws nothing; the returned end position is the start. */
   public int func_175065_a(String text, float x, float y, int color, boolean dropShadow) {
      return (int) x;
   }
}
