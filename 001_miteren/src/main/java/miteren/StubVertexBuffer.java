/*
 * A VertexBuffer that keeps vertex data in its own direct byte buffer, read through an int view,
 * and supports only part of the superclass's methods. func_181675_d moves the int view forward by
 * one 7-int vertex. Five chaining methods pass this buffer and their arguments to
 * ChunkCacheUtil.wrap and return its result. The method returning VertexFormat gives
 * DefaultVertexFormats.field_176599_b on every call. Every other override here throws
 * UnsupportedOperationException, so callers must keep to that subset.
 */
package miteren;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

import net.minecraft.client.renderer.VertexBuffer;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.client.renderer.vertex.VertexFormat;

import org.lwjgl.BufferUtils;

final class StubVertexBuffer extends VertexBuffer {
    
    // Vertex storage with an int view over the same memory.
    public ByteBuffer byteBuffer = BufferUtils.createByteBuffer(3584);
    /**
     * asIntBuffer shares memory with byteBuffer, so ints put here are bytes of byteBuffer, while
     * the two positions are separate. The view counts in ints, so 3584 bytes give 896 ints.
     */
    public IntBuffer intBuffer = byteBuffer.asIntBuffer();

    public StubVertexBuffer() {
        super(0);
    }
    
    /**
     * Each call adds 7, so the position goes 0, 7, 14 and so on. After 128 calls it reaches the
     * limit of 896, and one more call makes position throw IllegalArgumentException. Nothing is
     * written, so the skipped ints keep their old contents.
     */
    @Override
    public final void func_181675_d() {
        // Step past one vertex of 7 ints
        intBuffer.position(this.intBuffer.position() + 7);
    }
    
    /**
     * True when the platform's native order is big-endian; BufferUtils buffers use native order,
     * so this tells how each int in intBuffer is laid out in bytes.
     */
    static final boolean nativeBigEndian = ByteOrder.nativeOrder() == ByteOrder.BIG_ENDIAN;
    
    /**
     * Returns whatever ChunkCacheUtil.wrap gives for this buffer and both doubles, so chained
     * calls continue on that result, which need not be this object.
     */
    @Override
    public final VertexBuffer func_187315_a(double p_187315_1_, double p_187315_3_) {
        return ChunkCacheUtil.wrap(this, p_187315_1_, p_187315_3_);
    }
    @Override
    public final void func_181668_a(int drawMode, VertexFormat format) {
        // Rejects every call, whatever drawMode and format are passed.
        throw new UnsupportedOperationException();
        
    }

    public final void func_178990_f(float p_178990_1_, float p_178990_2_, float p_178990_3_) {
        throw new UnsupportedOperationException();
        
    }

    public final VertexBuffer func_181666_a(float p_181666_1_, float p_181666_2_, float p_181666_3_, float p_181666_4_) {
        return ChunkCacheUtil.wrap(this, p_181666_1_, p_181666_2_, p_181666_3_, p_181666_4_);
    }

    public final int func_78909_a(int p_78909_1_) {
        throw new UnsupportedOperationException();
        
    }

    @Override
    public final VertexBuffer func_181662_b(double xIn, double yIn, double zIn) {
        return ChunkCacheUtil.wrap(this, xIn, yIn, zIn);
    }

    @Override
    public final void func_178969_c(double x, double y, double z) {
        throw new UnsupportedOperationException();
        
    }

    public final void func_178993_a(VertexBuffer.State state) {
        throw new UnsupportedOperationException();
        
    }

    public final VertexBuffer func_181663_c(float p_181663_1_, float p_181663_2_, float p_181663_3_) {
        throw new UnsupportedOperationException();
        
    }

    @Override
    public final VertexBuffer.State func_181672_a() {
        throw new UnsupportedOperationException();
    }
    

    /**
     * Both int arguments are ignored; only this buffer goes to ChunkCacheUtil.wrap.
     */
    public final VertexBuffer func_187314_a(int p_187314_1_, int p_187314_2_) {
        return ChunkCacheUtil.wrap(this);
    }

    public final void func_178975_e(float p_178975_1_, float p_178975_2_, float p_178975_3_) {
        throw new UnsupportedOperationException();
        
    }

    public final void func_178994_b(float p_178994_1_, float p_178994_2_, float p_178994_3_, int p_178994_4_) {
        throw new UnsupportedOperationException();
        
    }

    public final int func_178979_i() {
        throw new UnsupportedOperationException();
    }

    public final ByteBuffer func_178966_f() {
        throw new UnsupportedOperationException();
        
    }

    public final void func_178972_a(int p_178972_1_, int p_178972_2_, int p_178972_3_, int p_178972_4_, int p_178972_5_) {
        throw new UnsupportedOperationException();
        
    }

    public final void func_178981_a(int[] p_178981_1_) {
        throw new UnsupportedOperationException();
        
    }

    @Override
    public final VertexBuffer func_181669_b(int p_181669_1_, int p_181669_2_, int p_181669_3_, int p_181669_4_) {
        return ChunkCacheUtil.wrap(this, p_181669_1_, p_181669_2_, p_181669_3_, p_181669_4_);
    }

    public final void func_178962_a(int p_178962_1_, int p_178962_2_, int p_178962_3_, int p_178962_4_) {
        throw new UnsupportedOperationException();
        
    }

    public final void func_178965_a() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final int func_178989_h() {
        throw new UnsupportedOperationException();
    }
    /**
     * Returns the same format on every call, whatever the buffer holds.
     */
    public final VertexFormat func_178973_g() {
        return DefaultVertexFormats.field_176599_b;
    }

    public final void func_178987_a(double x, double y, double z) {
        throw new UnsupportedOperationException();
        
    }

    public final void func_178978_a(float p_178978_1_, float p_178978_2_, float p_178978_3_, int p_178978_4_) {
        throw new UnsupportedOperationException();
        
    }

    @Override
    public final void func_178977_d() {
        throw new UnsupportedOperationException();
    }

    public final void func_181674_a(float p_181674_1_, float p_181674_2_, float p_181674_3_) {
        throw new UnsupportedOperationException();
        
    }

}
