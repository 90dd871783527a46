// Stand-in for Minecraft's net.minecraft.client.renderer.VertexBuffer: only what this project calls.
// It keeps its buffer, draw mode, format, translation and vertex count; the stand-in has no
// vertex layout, so element and in-place writers store no vertex data.
package net.minecraft.client.renderer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import net.minecraft.client.renderer.vertex.VertexFormat;

public class VertexBuffer {
   private final ByteBuffer byteBuffer;
   private int vertexCount;
   private int drawMode;
   private VertexFormat vertexFormat;
   private boolean isDrawing;
   private double xOffset;
   private double yOffset;
   private double zOffset;

   public VertexBuffer(int bufferSize) {
      this.byteBuffer = ByteBuffer.allocateDirect(bufferSize * 4).order(ByteOrder.nativeOrder());
   }

   public void func_181668_a(int drawMode, VertexFormat format) {
      if (isDrawing) {
         throw new IllegalStateException("Already building!");
      }
      isDrawing = true;
      func_178965_a();
      this.drawMode = drawMode;
      vertexFormat = format;
   }

   public void func_178977_d() {
      if (!isDrawing) {
         throw new IllegalStateException("Not building!");
      }
      isDrawing = false;
      // The game's buffer also sets the limit to the size of the vertex data here; in this stub
      // the limit stays at full capacity.
      byteBuffer.position(0);
   }

   public void func_178965_a() {
      vertexCount = 0;
   }

   public void func_181675_d() {
      // The game's buffer also grows by one vertex of the format here; this stub never grows it.
      ++vertexCount;
   }

   public void func_178969_c(double x, double y, double z) {
      xOffset = x;
      yOffset = y;
      zOffset = z;
   }

   public ByteBuffer func_178966_f() { return byteBuffer; }
   public VertexFormat func_178973_g() { return vertexFormat; }
   public int func_178979_i() { return drawMode; }
   public int func_178989_h() { return vertexCount; }

   /**
    * The game's snapshot also copies the raw vertex ints and a copy of the format; this one keeps
    * only the count and the same format object.
    */
   public VertexBuffer.State func_181672_a() {
      return new VertexBuffer.State(vertexCount, vertexFormat);
   }

   public void func_178993_a(VertexBuffer.State state) {
      vertexCount = state.vertexCount;
      vertexFormat = state.format;
   }

   public VertexBuffer func_181662_b(double x, double y, double z) { return this; }
   public VertexBuffer func_187315_a(double u, double v) { return this; }
   public VertexBuffer func_187314_a(int sky, int block) { return this; }
   public VertexBuffer func_181666_a(float r, float g, float b, float a) { return this; }
   public VertexBuffer func_181669_b(int r, int g, int b, int a) { return this; }
   public VertexBuffer func_181663_c(float x, float y, float z) { return this; }

   public void func_178981_a(int[] vertexData) { }
   public void func_178962_a(int a, int b, int c, int d) { }
   public void func_178987_a(double x, double y, double z) { }
   public void func_178990_f(float r, float g, float b) { }
   public void func_178972_a(int index, int r, int g, int b, int a) { }
   public void func_178975_e(float x, float y, float z) { }
   public void func_178978_a(float r, float g, float b, int vertex) { }
   public void func_178994_b(float r, float g, float b, int vertex) { }
   public void func_181674_a(float x, float y, float z) { }

   /** The colour index of a vertex depends on a vertex layout, which the stand-in does not have. */
   public int func_78909_a(int vertex) {
      throw new UnsupportedOperationException("no vertex layout in the stand-in");
   }

   public class State {
      private final int vertexCount;
      private final VertexFormat format;

      public State(int vertexCount, VertexFormat format) {
         this.vertexCount = vertexCount;
         this.format = format;
      }
   }
}
