// Stand-in for Minecraft's net.minecraft.client.settings.GameSettings: only what this project calls.
package net.minecraft.client.settings;

public class GameSettings {
   public int field_151451_c;
   public int field_74320_O;
   /** The F3 screen is shown. */
   public boolean field_74330_P;

   public static enum Options {
      RENDER_DISTANCE;

      private float valueMax;

      /** Sets the slider maximum. */
      public void func_148263_a(float value) {
         this.valueMax = value;
      }
   }
}
