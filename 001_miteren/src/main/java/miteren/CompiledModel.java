/*
 * Implements a baked model whose contents are held in packed arrays: quads in quadData,
 * per-perspective transforms in transformData and item overrides in overrideData. Face quads are
 * built once through ChunkCacheUtil.buildQuads and cached, unless a dynamicSource is set, in which
 * case each request goes to ChunkCacheUtil.resolveDynamic. Overrides and camera transforms are
 * decoded anew on each call, and handlePerspective pairs this model with a matrix read through
 * ChunkCacheUtil.loadTransform.
 */
package miteren;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.DoubleBuffer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.vecmath.Matrix4f;

import net.minecraft.block.state.IBlockState;
import net.minecraft.client.renderer.block.model.IBakedModel;
import net.minecraft.client.renderer.block.model.ItemCameraTransforms;
import net.minecraft.client.renderer.block.model.ItemOverride;
import net.minecraft.client.renderer.block.model.ItemOverrideList;
import net.minecraft.client.renderer.block.model.ItemTransformVec3f;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.model.IPerspectiveAwareModel;

import org.apache.commons.lang3.tuple.Pair;
import org.lwjgl.util.vector.Vector3f;

public final class CompiledModel
        implements IBakedModel, IPerspectiveAwareModel {

    public final ChunkTables dynamicSource;

    private boolean builtInRenderer;

    private TextureAtlasSprite particleSprite;

    /**
     * Volatile, so a quad array built by one thread is seen complete by others; two threads may
     * each build one, and the later write is the one kept.
     */
    private volatile List[] cachedQuads;

    private boolean ambientOcclusion;

    private boolean gui3d;

    public final boolean sideLit;

    public final byte[] overrideData;

    public final int[] quadData;

    public final int[] transformData;

    public CompiledModel(int[] quadData, boolean sideLit, boolean ambientOcclusion,
                         boolean gui3d, boolean builtInRenderer, TextureAtlasSprite particleSprite,
                         int[] transformData, byte[] overrideData, ChunkTables dynamicSource) {

        this.quadData = quadData;
        this.sideLit = sideLit;
        this.ambientOcclusion = ambientOcclusion;
        this.gui3d = gui3d;
        this.builtInRenderer = builtInRenderer;
        this.particleSprite = particleSprite;
        this.transformData = transformData;
        this.overrideData = overrideData;
        this.dynamicSource = dynamicSource;
    }

    @Override
    public final boolean func_188618_c() {

        return builtInRenderer;
    }

    @Override
    public final boolean func_177555_b() {

        return ambientOcclusion;
    }

    @Override
    public final TextureAtlasSprite func_177554_e() {

        return particleSprite;
    }

    @Override
    public final ItemOverrideList func_188617_f() {

        // Without override data the shared empty override list is returned.
        if (overrideData == null) {
            return ItemOverrideList.field_188022_a;
        }
        List<ItemOverride> overrides = new ArrayList<ItemOverride>();
        ByteBuffer data = ByteBuffer.wrap(overrideData);
        // The body runs before any remaining-bytes check, so a non-null overrideData must hold at
        // least one record.
        do {
            // The value read is compared with the buffer position, so it acts as the end offset of
            // this record's entries: with 20, name and float pairs are read until position 20,
            // then the record's model location follows.
            int len = ChunkCacheUtil.readInt(data);
            // A LinkedHashMap keeps the entries in the order they were stored.
            Map<ResourceLocation, Float> map = new LinkedHashMap<ResourceLocation, Float>();
            while (data.position() < len) {
                map.put(new ResourceLocation(ChunkCacheUtil.readString(data)), data.getFloat());
            }
            overrides.add(new ItemOverride(new ResourceLocation(ChunkCacheUtil.readString(data)), map));
        } while (data.hasRemaining());
        return new ItemOverrideList(overrides);
    }

    public static final int[]
            zeroData = {0, 0, 0};

    /**
     * Shared instance built on zeroData with gui3d on, every other flag off and no sprite,
     * transforms, overrides or dynamic source.
     */
    public static final CompiledModel
            EMPTY = new CompiledModel(zeroData, false, false, true, false, null, null, null, null);

    public static final Field
            textureDataField;

    static {
        IntArrayUtil.init();
        textureDataField = IntArrayUtil.findField(TextureMap.class, "field_110574_e");
    }

    @Override
    public final Pair<? extends IBakedModel, Matrix4f> handlePerspective(ItemCameraTransforms.TransformType type) {

        DoubleBuffer transformBuffer = ChunkCacheUtil.loadTransform(this, type, false);
        Matrix4f result = new Matrix4f();
        // Without a stored transform the result is the identity matrix.
        if (transformBuffer == null) {
            result.m00 = 1.0F;
            result.m11 = 1.0F;
            result.m22 = 1.0F;
            result.m33 = 1.0F;
        } else {
            // The 16 values are read column by column: indices 0 to 3 fill the first column m00 to
            // m30, and 12 to 15 fill the last column m03 to m33.
            result.m00 = (float) transformBuffer.get(0);
            result.m10 = (float) transformBuffer.get(1);
            result.m20 = (float) transformBuffer.get(2);
            result.m30 = (float) transformBuffer.get(3);
            result.m01 = (float) transformBuffer.get(4);
            result.m11 = (float) transformBuffer.get(5);
            result.m21 = (float) transformBuffer.get(6);
            result.m31 = (float) transformBuffer.get(7);
            result.m02 = (float) transformBuffer.get(8);
            result.m12 = (float) transformBuffer.get(9);
            result.m22 = (float) transformBuffer.get(10);
            result.m32 = (float) transformBuffer.get(11);
            result.m03 = (float) transformBuffer.get(12);
            result.m13 = (float) transformBuffer.get(13);
            result.m23 = (float) transformBuffer.get(14);
            result.m33 = (float) transformBuffer.get(15);
        }
        return Pair.of(this, result);
    }

    @Override
    public final List func_188616_a(IBlockState state, EnumFacing facing, long rand) {

        // A dynamic source takes precedence, and the cached per-face lists are then never built.
        if (dynamicSource != null) {
            return ChunkCacheUtil.resolveDynamic(dynamicSource, this, facing, rand);
        }
        List[] allSides = cachedQuads;
        if (allSides == null) {
            cachedQuads = allSides = ChunkCacheUtil.buildQuads(quadData, sideLit);
        }
        // The cached array is indexed by ChunkCacheUtil.facingIndex, so facing decides which list
        // is returned; state and rand are not used on this path.
        return allSides[ChunkCacheUtil.facingIndex(facing)];
    }

    @Override
    public final boolean func_177556_c() {

        return gui3d;
    }

    @Override
    public final ItemCameraTransforms func_177552_f() {

        // Without transform data the default camera transforms are returned.
        if (transformData == null) {
            return ItemCameraTransforms.field_178357_a;
        }

        ItemTransformVec3f empty = ItemTransformVec3f.field_178366_a;
        ItemTransformVec3f thirdLeft = empty;
        ItemTransformVec3f thirdRight = empty;
        ItemTransformVec3f firstLeft = empty;
        ItemTransformVec3f firstRight = empty;
        ItemTransformVec3f head = empty;
        ItemTransformVec3f gui = empty;
        ItemTransformVec3f ground = empty;
        ItemTransformVec3f fixed = empty;

        // The header packs one 4-bit field per perspective, where perspective i sits at bits 4i
        // and up; & 7 keeps its low three bits.
        int flagsA = transformData[0];
        int pos = 1;

        for (int i = 0; i < 8; ++i) {
            int perspective;
            // A zero field leaves that perspective at the shared empty transform and consumes no
            // data.
            if ((perspective = flagsA >>> (i << 2) & 7) == 0) {
                continue;
            }
            Vector3f translation = empty.field_178365_c;
            Vector3f rotation = empty.field_178364_b;
            Vector3f scale = empty.field_178363_d;
            if ((perspective & 8) != 0) {
                // evidently not used
            } else {
                // Bits 1, 2 and 4 select translation, rotation and scale, and each selected part
                // takes three floats from pos in that order; header 0x5 reads translation from
                // indices 1 to 3 and scale from 4 to 6, leaving pos at 7.
                if ((perspective & 1) != 0) {
                    translation = new Vector3f(
                            Float.intBitsToFloat(transformData[pos++]),
                            Float.intBitsToFloat(transformData[pos++]),
                            Float.intBitsToFloat(transformData[pos++])
                    );
                }
                // A stored 1.5708 becomes about -90 degrees.
                if ((perspective & 2) != 0) {
                    // radians to negated degrees
                    rotation = new Vector3f(
                            Float.intBitsToFloat(transformData[pos++]) * -57.29578F,
                            Float.intBitsToFloat(transformData[pos++]) * -57.29578F,
                            Float.intBitsToFloat(transformData[pos++]) * -57.29578F
                    );
                }
                if ((perspective & 4) != 0) {
                    scale = new Vector3f(
                            Float.intBitsToFloat(transformData[pos++]),
                            Float.intBitsToFloat(transformData[pos++]),
                            Float.intBitsToFloat(transformData[pos++])
                    );
                }
            }
            // Parts not present in the data keep the empty transform's vectors.
            ItemTransformVec3f transform = new ItemTransformVec3f(
                    rotation, translation, scale
            );
            // The order of i matches the constructor arguments below: third-person left and right,
            // first-person left and right, head, gui, ground, fixed.
            switch (i) {
                case 0: {
                    thirdLeft = transform;
                    break;
                }
                case 1: {
                    thirdRight = transform;
                    break;
                }
                case 2: {
                    firstLeft = transform;
                    break;
                }
                case 3: {
                    firstRight = transform;
                    break;
                }
                case 4: {
                    head = transform;
                    break;
                }
                case 5: {
                    gui = transform;
                    break;
                }
                case 6: {
                    ground = transform;
                    break;
                }
                case 7: {
                    fixed = transform;
                    break;
                }
                default: {
                    throw new IllegalStateException();
                }
            }
        }
        return new ItemCameraTransforms(
                thirdLeft, thirdRight, firstLeft, firstRight, head, gui, ground, fixed
        );
    }
}
