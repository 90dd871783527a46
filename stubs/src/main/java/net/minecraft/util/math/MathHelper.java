// Stand-in for Minecraft's net.minecraft.util.math.MathHelper: only what this project calls.
// func_180186_a gives a position's random seed with its own mix of x, y and z (not the game's):
// the same place always gives the same seed, neighbouring places give unrelated ones.
package net.minecraft.util.math;

public class MathHelper {
   public static long func_180186_a(Vec3i pos) {
      long seed = pos.func_177958_n() * 0x9E3779B97F4A7C15L + pos.func_177956_o() * 0xC2B2AE3D27D4EB4FL + pos.func_177952_p() * 0x165667B19E3779F9L;
      seed = (seed ^ seed >>> 30) * 0xBF58476D1CE4E5B9L;
      seed = (seed ^ seed >>> 27) * 0x94D049BB133111EBL;
      return seed ^ seed >>> 31;
   }
}
