// Stand-in for Minecraft's net.minecraft.init.MobEffects: only what this project calls.
package net.minecraft.init;

import net.minecraft.potion.Potion;

public class MobEffects {
   /** Blindness. */
   public static final Potion field_76440_q = new Potion();
}
