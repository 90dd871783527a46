/*
 * Settings bound to config keys: a view distance constrained to 16 through 256, a culling switch,
 * a three-state texture-update option, and a lag warning interval of at least -1.
 */
package miteren;

public class RenderConfig {
   @IntConstraint(
      getMin = 16,
      getMax = 256
   )
   @ConfigKey("maxViewDistance")
   public int maxRenderDistance;
   @ConfigKey("enableCullingTweaks")
   public boolean enabled;
   @ConfigKey("bufferTextureUpdates")
   public TriState bufferTextureUpdates;
   @IntConstraint(
      getMin = -1
   )
   @ConfigKey("lagWarningInterval")
   public int lagWarningInterval;
}
