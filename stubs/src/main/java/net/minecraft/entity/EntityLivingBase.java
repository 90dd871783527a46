// Stand-in for Minecraft's net.minecraft.entity.EntityLivingBase: only what this project calls.
package net.minecraft.entity;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.potion.Potion;

public class EntityLivingBase extends Entity {
   private final Set<Potion> activePotions = new HashSet<Potion>();

   /** Whether the entity sleeps in a bed; only players can. */
   public boolean func_70608_bn() {
      return false;
   }

   public boolean func_70644_a(Potion potion) {
      return activePotions.contains(potion);
   }
}
