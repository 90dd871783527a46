/*
 * Comparator for TextureAtlasSprite that sorts by the larger of func_94211_a and func_94216_b in
 * descending order, then by func_94215_i.
 */
package miteren;

import java.util.Comparator;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;

final class SpriteComparator implements Comparator {

	@Override
	public final int compare(final Object o1, final Object o2) {
		final TextureAtlasSprite s1 = (TextureAtlasSprite) o1;
		final TextureAtlasSprite s2 = (TextureAtlasSprite) o2;

		// sprites with big textures first
		final int pixelDiff = Math.max(s2.func_94211_a(), s2.func_94216_b())
				- Math.max(s1.func_94211_a(), s1.func_94216_b());
		// For example, s1 at 16 and s2 at 32 gives 16, so s2 sorts first.
		if (pixelDiff != 0) {
			return pixelDiff;
		}
		// else sort alphabetically
		return s1.func_94215_i().compareTo(s2.func_94215_i());
	}

	public SpriteComparator() {
	}

}
