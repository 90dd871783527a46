// Stand-in for Minecraft's net.minecraft.entity.player.EntityPlayer: only what this project calls.
package net.minecraft.entity.player;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.text.ITextComponent;

public class EntityPlayer extends EntityLivingBase {
   public PlayerCapabilities field_71075_bZ = new PlayerCapabilities();

   /** The stand-in's chat is the console. */
   public void func_145747_a(ITextComponent component) {
      System.out.println(component.getUnformattedText());
   }

   /** The stand-in's single player may run every command. */
   public boolean func_70003_b(int permissionLevel, String commandName) {
      return true;
   }

   /** Sends the capabilities to the other side; the stand-in has no connection. */
   public void func_71016_p() {
   }
}
