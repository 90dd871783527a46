// Stand-in for Minecraft's net.minecraft.entity.passive.EntityPig: a plain living entity.
package net.minecraft.entity.passive;

import net.minecraft.entity.EntityLivingBase;

public class EntityPig extends EntityLivingBase {
}
