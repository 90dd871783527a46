// Stand-in for Minecraft's net.minecraft.entity.player.EntityPlayer: only what this project calls.
package net.minecraft.entity.player;

import net.minecraft.entity.EntityLivingBase;

public class EntityPlayer extends EntityLivingBase {
   public PlayerCapabilities field_71075_bZ = new PlayerCapabilities();

   /** Sends the capabilities to the other side; the stand-in has no connection. */
   public void func_71016_p() {
   }
}
