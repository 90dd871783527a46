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

/**
 * Reflective field handles on texture classes, resolved once at class load, plus shared texture
 * state.
 */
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
		TextureFieldCache.textureCache = new HashMap();
		TextureFieldCache.texturesLoaded = false;
		TextureFieldCache.atlasCounter = 0;
		// Each lookup below is preceded by prepareReflection. Keep the two together when adding
		// one.
		final Class<?> class1 = TextureUtil.class;
		Common.prepareReflection();
		// Static field, so it is read with a null receiver.
		TEXTURE_BUFFER = (IntBuffer)Common.readField(class1, "field_111000_c", null);
		final Class<?> class2 = AbstractTexture.class;
		Common.prepareReflection();
		textureField = Common.findField(class2, "field_110553_a");
		final Class<?> class3 = TextureMap.class;
		Common.prepareReflection();
		spriteMapField = Common.findField(class3, "field_94258_i");
		final Class<?> class4 = TextureMap.class;
		Common.prepareReflection();
		textureAtlasField = Common.findField(class4, "field_110574_e");
		final Class<?> class5 = TextureMap.class;
		Common.prepareReflection();
		textureMapField = Common.findField(class5, "field_94252_e");
		final Class<?> class6 = TextureMap.class;
		Common.prepareReflection();
		textureListField = Common.findField(class6, "field_147636_j");
		final Class<?> class7 = Stitcher.class;
		Common.prepareReflection();
		Common.findField(class7, "field_94319_a");
		final Class<?> class8 = TextureAtlasSprite.class;
		Common.prepareReflection();
		textureDataField = Common.findField(class8, "field_110984_i");
		final Class<?> class9 = TextureAtlasSprite.class;
		Common.prepareReflection();
		Common.findField(class9, "field_110982_k");
		final Class<?> class10 = DynamicTexture.class;
		Common.prepareReflection();
		dynamicWidthField = Common.findField(class10, "field_94233_j");
		final Class<?> class11 = DynamicTexture.class;
		Common.prepareReflection();
		dynamicDataField = Common.findField(class11, "field_94234_k");
		// Read from the bootstrap config once, so later config changes are not seen here.
		enabledByConfig = FcBootstrap.getInstance().config.enabled;
		MODE = ChunkCacheUtil.loadMode();
		TextureFieldCache.atlasSprites = new HashMap();
		// adtEnabled is false whenever the miteren.disable.adt system property is set, whatever
		// its value.
		adtEnabled = (System.getProperty("miteren.disable.adt") == null);
	}
	
	public static final boolean adtEnabled;
}
