/*
 * When the texture map calls back to be filled, passes each name in the stored set to it as a
 * ResourceLocation.
 */
package miteren;

import java.util.Set;

import net.minecraft.client.renderer.texture.ITextureMapPopulator;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.util.ResourceLocation;

final class TextureSetPopulator implements ITextureMapPopulator
{
	@Override
	public final void func_177059_a(final TextureMap map) {
		for (final String name : (Set<String>)this.resourceNames) {
			map.func_174942_a(new ResourceLocation(name));
		}
	}
	
	public TextureSetPopulator(final Set set) {
		// The set is stored as given, so later changes to it affect the next fill.
		this.resourceNames = set;
	}
	
	private Set resourceNames;
}
