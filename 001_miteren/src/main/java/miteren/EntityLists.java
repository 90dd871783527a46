/*
 * Returns field_147484_a of the world when its field_147481_N flag is set, otherwise
 * field_175730_i.
 */
package miteren;

import java.util.List;

import net.minecraft.world.World;

public final class EntityLists {

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static List getEntities(final World world) {
		if (world.field_147481_N) {
			return world.field_147484_a;
		}
		return world.field_175730_i;
	}

}
