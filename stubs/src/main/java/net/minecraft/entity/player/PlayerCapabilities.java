// Stand-in for Minecraft's net.minecraft.entity.player.PlayerCapabilities: only what this project calls.
package net.minecraft.entity.player;

public class PlayerCapabilities {
   /** Fly and walk speed, set by name. */
   private float field_75096_f = 0.05F;
   private float field_75097_g = 0.1F;
}
