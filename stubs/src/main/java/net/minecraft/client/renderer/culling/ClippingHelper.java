// Stand-in for Minecraft's net.minecraft.client.renderer.culling.ClippingHelper: only what this project calls.
package net.minecraft.client.renderer.culling;

public class ClippingHelper {
   /** The six planes (a, b, c, d) of the view frustum. */
   public float[][] field_78557_a = new float[6][4];

   /** False when the whole box is behind one plane. */
   public boolean func_78553_b(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
      for (float[] p : field_78557_a) {
         if (p[0] * (p[0] > 0 ? maxX : minX) + p[1] * (p[1] > 0 ? maxY : minY) + p[2] * (p[2] > 0 ? maxZ : minZ) + p[3] <= 0.0) {
            return false;
         }
      }
      return true;
   }
}
