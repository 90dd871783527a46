/*
 * Mutable bag of per-model fields, with no behaviour of its own.
 */
package miteren;

public class RenderModel {
    /**
     * Zero-length arrays cannot change, so one shared instance each can serve as the empty value
     * for quads and vertices.
     */
    public static final ChunkState[] EMPTY_QUADS = new ChunkState[0];
    public static final ModelVertex[] EMPTY_VERTICES = new ModelVertex[0];

    public byte side;
    public int textureId;
    public float minU;
    public float minV;
    public int lightLevel;
    public int flags;
    public int count;
    public int rotation;
    public boolean shaded;
    public float posX;
    public float posY;
    public float posZ;
    public float scale;
    public float offset;
    public int[] indices;
    public int[] colors;

    public ChunkState[] quads;
    public ModelVertex[] vertices;
    public boolean dirty;
    public boolean visible;
}
