// Stand-in for Minecraft's net.minecraft.world.DifficultyInstance: only what this project calls.
package net.minecraft.world;

public class DifficultyInstance {
   /** What the instance was made from. */
   public final EnumDifficulty difficulty;
   public final long worldTime;
   public final long inhabitedTime;
   public final float moonPhaseFactor;

   public DifficultyInstance(EnumDifficulty difficulty, long worldTime, long inhabitedTime, float moonPhaseFactor) {
      this.difficulty = difficulty;
      this.worldTime = worldTime;
      this.inhabitedTime = inhabitedTime;
      this.moonPhaseFactor = moonPhaseFactor;
   }
}
