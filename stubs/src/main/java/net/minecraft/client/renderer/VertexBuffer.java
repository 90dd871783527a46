// Stand-in for Minecraft's net.minecraft.client.renderer.VertexBuffer: only what this project calls.
// It keeps its buffer, draw mode, format, translation and vertex count; the stand-in has no
// vertex layout, so element and in-place writers store no vertex data.
package net.minecraft.client.renderer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import net.minecraft.client.renderer.vertex.VertexFormat;

public class VertexBuffer {
   private final ByteBuffer field_179001_a;
   private int field_178997_d;
   private int field_179006_k;
   private VertexFormat field_179011_q;
   private boolean field_179010_r;
   private double field_179004_l;
   private double field_179005_m;
   private double field_179002_n;

   public VertexBuffer(int bufferSize) {
      this.field_179001_a = ByteBuffer.allocateDirect(bufferSize * 4).order(ByteOrder.nativeOrder());
   }

   public void func_181668_a(int drawMode, VertexFormat format) {
      if (field_179010_r) {
         throw new IllegalStateException("Already building!");
      }
      field_179010_r = true;
      func_178965_a();
      field_179006_k = drawMode;
      field_179011_q = format;
   }

   public void func_178977_d() {
      if (!field_179010_r) {
         throw new IllegalStateException("Not building!");
      }
      field_179010_r = false;
      field_179001_a.position(0);
   }

   public void func_178965_a() {
      field_178997_d = 0;
   }

   public void func_181675_d() {
      ++field_178997_d;
   }

   public void func_178969_c(double x, double y, double z) {
      field_179004_l = x;
      field_179005_m = y;
      field_179002_n = z;
   }

   public ByteBuffer func_178966_f() { return field_179001_a; }
   public VertexFormat func_178973_g() { return field_179011_q; }
   public int func_178979_i() { return field_179006_k; }
   public int func_178989_h() { return field_178997_d; }

   public VertexBuffer.State func_181672_a() {
      return new VertexBuffer.State(field_178997_d, field_179011_q);
   }

   public void func_178993_a(VertexBuffer.State state) {
      field_178997_d = state.vertexCount;
      field_179011_q = state.format;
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
