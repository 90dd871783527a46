package miteren;

import java.lang.reflect.Field;

import net.minecraft.world.chunk.Chunk;

public final class ChunkFieldCache
{
    public static final Field chunkField;

    /**
     * Resolved once at class initialization. prepareReflection runs before the reflective lookup.
     */
    static
    {
        Field f;

        {
            CommonUtil.prepareReflection();
            f = CommonUtil.findField(Chunk.class, "field_76650_s");
        }

        chunkField = f;
    }
}
