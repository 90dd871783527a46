// Stand-in for Minecraft's net.minecraft.entity.item.EntityItem: only what this project calls.
package net.minecraft.entity.item;

import net.minecraft.entity.Entity;

public class EntityItem extends Entity {
}
