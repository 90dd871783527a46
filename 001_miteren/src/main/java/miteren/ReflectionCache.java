/*
 * Resolves reflective handles into the model bakery and model manager once, at class load. The
 * missing-model location and the custom variant map are read with a null instance, so they come
 * from static fields. A field of type IBakedModel and the initVariantNames method taking a Map are
 * looked up for later use.
 */
package miteren;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

import net.minecraft.client.renderer.block.model.IBakedModel;
import net.minecraft.client.renderer.block.model.ModelBakery;
import net.minecraft.client.renderer.block.model.ModelManager;
import net.minecraft.client.renderer.block.model.ModelResourceLocation;

public class ReflectionCache
{
	public static final Field modelField;
	public static final Method initVariantNamesMethod;
	public static final Map customVariantNames;
	public static final ModelResourceLocation missingModelLocation;
	static final boolean assertionsOff;
	
	static {
		missingModelLocation = (ModelResourceLocation)Common.readFieldOfType(ModelBakery.class, ModelResourceLocation.class, null);
		modelField = Common.findFieldOfType(ModelManager.class, IBakedModel.class);
		assertionsOff = !ReflectionCache.class.desiredAssertionStatus();
		initVariantNamesMethod = Common.findMethod(ModelBakery.class, "initVariantNames", new Class[] { Map.class });
		customVariantNames = (Map)Common.readField(ModelBakery.class, "customVariantNames", null);
	}
}
