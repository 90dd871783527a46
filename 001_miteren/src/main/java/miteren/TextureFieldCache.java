/*
 * Resolves Field handles by name on the texture classes once, at class load, calling
 * Common.prepareReflection before each lookup. It also keeps shared mutable texture state: a
 * texture cache, a sprite map, a loaded flag, an atlas counter and a pending atlas. The config
 * enable flag, the mode and adtEnabled are fixed in the same block, so later config or property
 * changes have no effect here.
 */
package miteren;

import miteren.bootstrap.FcBootstrap;

import java.lang.reflect.Field;
import java.nio.IntBuffer;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.renderer.texture.Stitcher;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.client.renderer.texture.TextureUtil;

public class TextureFieldCache
{
	public static final Field spriteMapField;
	public static final Field textureAtlasField;
	public static final Field textureMapField;
	public static final Field textureListField;
	public static final Field textureDataField;
	public static final Field dynamicDataField;
	public static final Field textureField;
	public static final Field dynamicWidthField;
	public static boolean dynamicHeightField;
	public static final boolean $assertionsDisabled;
	public static Map textureCache;
	public static boolean texturesLoaded;
	public static int atlasCounter;
	public static PathNode pendingAtlas;
	public static final IntBuffer TEXTURE_BUFFER;
	static final boolean enabledByConfig;
	public static final TriState MODE;
	public static long lastStitchTime;
	public static Map atlasSprites;
	
	static {
		$assertionsDisabled = !TextureFieldCache.class.desiredAssertionStatus();
		// The mutable state starts with an empty cache, nothing loaded and the counter at 0.
		TextureFieldCache.textureCache = new HashMap();
		TextureFieldCache.texturesLoaded = false;
		TextureFieldCache.atlasCounter = 0;
		Common.prepareReflection();
		// The read uses a null instance, so this is TextureUtil's own static buffer object, not a
		// copy.
		TEXTURE_BUFFER = (IntBuffer)Common.readField(TextureUtil.class, "field_111000_c", null);
		Common.prepareReflection();
		textureField = Common.findField(AbstractTexture.class, "field_110553_a");
		Common.prepareReflection();
		spriteMapField = Common.findField(TextureMap.class, "field_94258_i");
		Common.prepareReflection();
		textureAtlasField = Common.findField(TextureMap.class, "field_110574_e");
		Common.prepareReflection();
		textureMapField = Common.findField(TextureMap.class, "field_94252_e");
		Common.prepareReflection();
		textureListField = Common.findField(TextureMap.class, "field_147636_j");
		Common.prepareReflection();
		// The lookup result is not kept in a field.
		Common.findField(Stitcher.class, "field_94319_a");
		Common.prepareReflection();
		textureDataField = Common.findField(TextureAtlasSprite.class, "field_110984_i");
		Common.prepareReflection();
		Common.findField(TextureAtlasSprite.class, "field_110982_k");
		Common.prepareReflection();
		dynamicWidthField = Common.findField(DynamicTexture.class, "field_94233_j");
		Common.prepareReflection();
		dynamicDataField = Common.findField(DynamicTexture.class, "field_94234_k");
		// The config is read once here, so later edits to enabled are not seen by this class.
		enabledByConfig = FcBootstrap.getInstance().config.enabled;
		MODE = ChunkCacheUtil.loadMode();
		TextureFieldCache.atlasSprites = new HashMap();
		// adtEnabled is false whenever the miteren.disable.adt system property is set, whatever
		// its value.
		adtEnabled = (System.getProperty("miteren.disable.adt") == null);
	}
	
	public static final boolean adtEnabled;
}
