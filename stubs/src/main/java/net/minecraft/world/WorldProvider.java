// Stand-in for Minecraft's net.minecraft.world.WorldProvider: only what this project calls.
package net.minecraft.world;

public class WorldProvider {
   protected boolean hasNoSky;

   /** Whether the dimension has no sky. */
   public boolean func_177495_o() {
      return hasNoSky;
   }
}
