/*
 * Supplies a player, the entities of a given world, and active and ready status checks to its
 * callers.
 */
package miteren;

import java.util.Collection;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.world.World;

public abstract interface PlayerSource
{
  public abstract boolean isActive();
  
  public abstract Collection getEntities(World world);
  
  public abstract EntityPlayer getPlayer();
  
  public abstract boolean isReady();
}
