package miteren;

import org.lwjgl.opengl.Display;

/**
 * A created display: what the GL thread learnt when creating it, and the display state it last
 * read (renewed by each DISPLAY_UPDATE_FRAMESTATE), which the game thread reads without waiting.
 */
public class GlContext {
   public final GlInfo info;
   public volatile Frame state;

   public GlContext(GlInfo info) {
      this.info = info;
   }

   public static final class Frame {
      public final int width;
      public final int height;
      public final boolean fullscreen;
      public final boolean closeRequested;
      public final boolean active;

      /** Reads the display; only on the GL thread. */
      @RuntimeMarkerAnnotation
      public Frame() {
         this.width = Display.getWidth();
         this.height = Display.getHeight();
         this.fullscreen = Display.isFullscreen();
         this.closeRequested = Display.isCloseRequested();
         this.active = Display.isActive();
      }
   }
}
