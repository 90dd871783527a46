package miteren;

public class RenderConfig {
   /**
    * Declared range is 16 to 256 inclusive.
    */
   @ConfigRange(
      min = 16,
      max = 256
   )
   @ConfigField("maxViewDistance")
   public int maxViewDistance;
   @ConfigField("enableCullingTweaks")
   public boolean enableCullingTweaks;
   @ConfigField("bufferTextureUpdates")
   public TriState bufferTextureUpdates;
   /**
    * Lower bound only, at -1; there is no upper bound.
    */
   @ConfigRange(
      min = -1
   )
   @ConfigField("lagWarningInterval")
   public int lagWarningInterval;
}
