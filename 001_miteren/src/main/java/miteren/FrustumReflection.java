/*
 * Looks up Frustum fields by reflection once, when the class loads, and keeps a shared matrix and
 * vector for reuse.
 */
package miteren;

import java.lang.reflect.Field;

import net.minecraft.client.renderer.culling.ClippingHelper;
import net.minecraft.client.renderer.culling.Frustum;

import org.lwjgl.util.vector.Matrix4f;
import org.lwjgl.util.vector.Vector4f;

public final class FrustumReflection {
    public static final Field frustumField;
    public static final Field viewField;
    public static final Field cameraField;
    /**
     * Static initializers run in text order, so this lookup happens before the static block and
     * its first prepareMappings call.
     */
    public static final Field clippingField = IntArrayUtil.findFieldOfType(Frustum.class, ClippingHelper.class);

    /**
     * These are single shared instances, so every user sees and overwrites the same contents.
     */
    public static final Matrix4f projectionMatrix = new Matrix4f();
    public static final Vector4f tempVector = new Vector4f();

    static {
        IntArrayUtil.prepareMappings();
        frustumField = IntArrayUtil.findField(Frustum.class, "field_78550_b");
        IntArrayUtil.prepareMappings();
        viewField = IntArrayUtil.findField(Frustum.class, "field_78551_c");
        IntArrayUtil.prepareMappings();
        cameraField = IntArrayUtil.findField(Frustum.class, "field_78549_d");
    }
}
