package miteren;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodType;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.function.IntUnaryOperator;
import java.util.function.Supplier;

import org.junit.Test;

/** The class-visitor path: read, visitor chain, ClassBuilder, load; and the writer's rules. */
public class BytecodeCoreTest {
   public static int hits;

   public static void hit() {
      hits++;
   }

   @Retention(RetentionPolicy.RUNTIME)
   public @interface Mark {
      int i();
      String s();
      Class<?> c();
      ElementType e();
      int[] a();
      long l();
      double d();
      char ch() default 'q';
      boolean z() default true;
      Retention n();
   }

   @Mark(i = 7, s = "h\u00e9llo\u1234", c = String[].class, e = ElementType.FIELD, a = {4, 5}, l = 1L << 40, d = 2.5, ch = 'x', z = false, n = @Retention(RetentionPolicy.CLASS))
   public static class Sample {
      public static final long L = 1234567890123L;
      public static final double D = 3.5;
      @Mark(i = 1, s = "", c = int.class, e = ElementType.TYPE, a = {}, l = 0, d = 0, n = @Retention(RetentionPolicy.SOURCE))
      public int field;

      public static int sw(int x) {
         switch (x) {
         case 1: return 10;
         case 2: return 20;
         case 3: return 30;
         default: return -1;
         }
      }

      public static void noted(int a, @Deprecated String b) {
      }

      public static String str(String s) {
         switch (s) {
         case "a": return "A";
         case "b": return "B";
         default: return s;
         }
      }

      public static int loop(int n) {
         int s = 0;
         for (int i = 0; i < n; i++) {
            if (i % 3 == 0) {
               continue;
            }
            s += i;
         }
         while (s > 100) {
            s -= 7;
         }
         return s;
      }

      public static int parse(String s) {
         try {
            return Integer.parseInt(s);
         } catch (NumberFormatException e) {
            return -1;
         } finally {
            hits += 0;
         }
      }

      public static String run() {
         IntUnaryOperator twice = v -> v * 2;
         Supplier<String> empty = String::new;
         long big = 5000000000L;
         float f = 1.5e30f;
         return sw(2) + "," + str("b") + "," + loop(50) + "," + parse("12") + parse("x") + "," + twice.applyAsInt(21) + empty.get()
               + "," + big + f + 1.25e300 + 123456789 + int[][].class.getName() + L + D + new int[3][4].length;
      }
   }

   static byte[] bytes(Class<?> c) throws Exception {
      InputStream in = c.getResourceAsStream(c.getName().substring(c.getName().lastIndexOf('.') + 1) + ".class");
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buf = new byte[4096];
      for (int n; (n = in.read(buf)) > 0;) {
         out.write(buf, 0, n);
      }
      return out.toByteArray();
   }

   /** Defines the class in a loader of its own, so the copy in the test's loader stays apart. */
   static Class<?> load(final String name, final byte[] b) throws Exception {
      return new ClassLoader(BytecodeCoreTest.class.getClassLoader()) {
         @Override
         protected synchronized Class<?> loadClass(String n, boolean resolve) throws ClassNotFoundException {
            if (!n.equals(name)) {
               return super.loadClass(n, resolve);
            }
            Class<?> c = findLoadedClass(n);
            return c != null ? c : defineClass(n, b, 0, b.length);
         }
      }.loadClass(name);
   }

   /** Reads in through the hook-like wrapper (null: none) into a ClassBuilder and writes it out. */
   static byte[] rewrite(byte[] in, boolean edit) {
      ClassBuilder builder = new ClassBuilder();
      DelegatingVisitor3 visitor = new ClassVisitorAdapter(builder);
      if (edit) {
         visitor = new DelegatingVisitor3(393216, visitor) {
            @Override
            public DelegatingCodeVisitor visitMethod(int access, String name, String desc, String signature, String[] exceptions) {
               return new DelegatingCodeVisitor(393216, super.visitMethod(access, name, desc, signature, exceptions)) {
                  @Override
                  public void visitInsn(int opcode) {
                     if (opcode >= 172 && opcode <= 177) {
                        super.visitMethodInsnChecked(184, "miteren/BytecodeCoreTest", "hit", "()V", false);
                     }
                     super.visitInsn(opcode);
                  }
               };
            }
         };
      }
      Bytecode.accept(Bytecode.newReader(ByteBuffer.wrap(in)), visitor, 0);
      return Bytecode.toBuffer(builder, ByteBuffer.wrap(in)).array();
   }

   @Test
   public void roundTripWithoutEditBehavesTheSame() throws Exception {
      Class<?> c = load(Sample.class.getName(), rewrite(bytes(Sample.class), false));
      assertEquals(Sample.run(), c.getMethod("run").invoke(null));
      assertEquals(Sample.class.getAnnotation(Mark.class).toString(), c.getAnnotation(Mark.class).toString());
      assertEquals(Sample.class.getField("field").getAnnotation(Mark.class).toString(), c.getField("field").getAnnotation(Mark.class).toString());
      assertEquals(Sample.L, c.getField("L").getLong(null));
      assertEquals(1, c.getMethod("noted", int.class, String.class).getParameterAnnotations()[1].length);
      Class<?> mark = load(Mark.class.getName(), rewrite(bytes(Mark.class), false));
      assertEquals('q', mark.getMethod("ch").getDefaultValue());
   }

   @Test
   public void visitorChainEditIsSeenAfterLoading() throws Exception {
      Class<?> c = load(Sample.class.getName(), rewrite(bytes(Sample.class), true));
      hits = 0;
      assertEquals(20, c.getMethod("sw", int.class).invoke(null, 2));
      assertEquals(1, hits);
      assertEquals(Sample.run(), c.getMethod("run").invoke(null));
   }

   private static DelegatingCodeVisitor method(ClassBuilder cb, String name, String desc) {
      DelegatingCodeVisitor mv = cb.visitMethod(9, name, desc, null, null);
      mv.visitCode();
      return mv;
   }

   private static Method generated(ClassBuilder cb, String name, Class<?>... args) throws Exception {
      cb.visitEnd();
      return load("gen.G", cb.toByteArray()).getMethod(name, args);
   }

   /** Forward and backward jumps (short and past 32 KB), both switches and a handler. */
   @Test
   public void writerResolvesJumpsSwitchesAndHandlers() throws Exception {
      // Version 49 class files are verified without stack maps.
      ClassBuilder cb = new ClassBuilder();
      cb.visitMethodInfo(49, 1, "gen/G", null, "java/lang/Object", null);
      DelegatingCodeVisitor mv = method(cb, "sum", "(I)I");
      LinkedNode top = new LinkedNode(), end = new LinkedNode();
      mv.visitInsn(3);
      mv.visitIntArgInsn(54, 1);
      mv.visitLabel(top);
      mv.visitIntArgInsn(21, 0);
      mv.visitJumpInsn(158, end);
      mv.visitIntArgInsn(21, 1);
      mv.visitIntArgInsn(21, 0);
      mv.visitInsn(96);
      mv.visitIntArgInsn(54, 1);
      mv.visitIincInsn(0, -1);
      mv.visitJumpInsn(167, top);
      mv.visitLabel(end);
      mv.visitIntArgInsn(21, 1);
      mv.visitInsn(172);
      mv.visitMaxStack(2, 2);
      mv.visitEnd();

      // x in 1..3 -> x * 100 through a table, -5/7/100000 -> 1/2/3 through lookup, else 0
      mv = method(cb, "pick", "(I)I");
      LinkedNode[] t = {new LinkedNode(), new LinkedNode(), new LinkedNode()};
      LinkedNode[] k = {new LinkedNode(), new LinkedNode(), new LinkedNode()};
      LinkedNode look = new LinkedNode(), none = new LinkedNode();
      mv.visitIntArgInsn(21, 0);
      mv.visitTableSwitchInsn(1, 3, look, t);
      for (int i = 0; i < 3; i++) {
         mv.visitLabel(t[i]);
         mv.visitIntOperandInsn(17, (i + 1) * 100);
         mv.visitInsn(172);
      }
      mv.visitLabel(look);
      mv.visitIntArgInsn(21, 0);
      mv.visitSwitchInsn(none, new int[] {-5, 7, 100000}, k);
      for (int i = 0; i < 3; i++) {
         mv.visitLabel(k[i]);
         mv.visitInsn(4 + i);
         mv.visitInsn(172);
      }
      mv.visitLabel(none);
      mv.visitInsn(3);
      mv.visitInsn(172);
      mv.visitMaxStack(1, 1);
      mv.visitEnd();

      // a / b, or -1 when the division throws
      mv = method(cb, "div", "(II)I");
      LinkedNode from = new LinkedNode(), to = new LinkedNode(), handler = new LinkedNode();
      mv.visitTryCatchBlock(from, to, handler, "java/lang/ArithmeticException");
      mv.visitLabel(from);
      mv.visitIntArgInsn(21, 0);
      mv.visitIntArgInsn(21, 1);
      mv.visitInsn(108);
      mv.visitLabel(to);
      mv.visitInsn(172);
      mv.visitLabel(handler);
      mv.visitInsn(87);
      mv.visitInsn(2);
      mv.visitInsn(172);
      mv.visitMaxStack(2, 2);
      mv.visitEnd();

      // counts to 3 with the loop's backward IF_ICMPLT 33000 bytes away
      mv = method(cb, "far", "()I");
      LinkedNode again = new LinkedNode();
      mv.visitInsn(3);
      mv.visitIntArgInsn(54, 0);
      mv.visitLabel(again);
      mv.visitIincInsn(0, 1);
      for (int i = 0; i < 33000; i++) {
         mv.visitInsn(0);
      }
      mv.visitIntArgInsn(21, 0);
      mv.visitInsn(6);
      mv.visitJumpInsn(161, again);
      mv.visitIntArgInsn(21, 0);
      mv.visitInsn(172);
      mv.visitMaxStack(2, 1);
      mv.visitEnd();

      Class<?> g = generated(cb, "sum", int.class).getDeclaringClass();
      assertEquals(55, g.getMethod("sum", int.class).invoke(null, 10));
      Method pick = g.getMethod("pick", int.class);
      int[] in = {1, 2, 3, 0, -5, 7, 100000, 4};
      int[] want = {100, 200, 300, 0, 1, 2, 3, 0};
      for (int i = 0; i < in.length; i++) {
         assertEquals(want[i], pick.invoke(null, in[i]));
      }
      assertEquals(3, g.getMethod("div", int.class, int.class).invoke(null, 7, 2));
      assertEquals(-1, g.getMethod("div", int.class, int.class).invoke(null, 7, 0));
      assertEquals(3, g.getMethod("far").invoke(null));
   }

   /** LDC of each constant kind and ConstantValue fields; duplicates share one entry. */
   @Test
   public void everyConstantKindIsWritten() throws Throwable {
      ClassBuilder cb = new ClassBuilder();
      cb.visitMethodInfo(52, 1, "gen/G", null, "java/lang/Object", null);
      Object[] fields = {Integer.valueOf(-70000), Long.valueOf(1L << 40), Float.valueOf(0.5f), Double.valueOf(0.1), "s\u00e9\u0000"};
      String[] descs = {"I", "J", "F", "D", "Ljava/lang/String;"};
      for (int i = 0; i < fields.length; i++) {
         cb.visitFieldValue(25, "f" + i, descs[i], null, fields[i]).visitEnd();
      }
      Object[] ldc = {Integer.valueOf(123456), Float.valueOf(1.5f), Long.valueOf(-3L), Double.valueOf(2.25), "text", JvmType.getType("[[I"),
            JvmType.getObjectType("java/lang/String"), JvmType.getMethodType("(I)Ljava/lang/Integer;"),
            new MemberRef(6, "java/lang/Integer", "valueOf", "(I)Ljava/lang/Integer;", false), "text"};
      String[] box = {"java/lang/Integer", "java/lang/Float", "java/lang/Long", "java/lang/Double"};
      String[] prim = {"I", "F", "J", "D"};
      DelegatingCodeVisitor mv = method(cb, "all", "()[Ljava/lang/Object;");
      mv.visitIntOperandInsn(16, ldc.length);
      mv.visitTypeInsn(189, "java/lang/Object");
      for (int i = 0; i < ldc.length; i++) {
         mv.visitInsn(89);
         mv.visitIntOperandInsn(16, i);
         mv.visitConstant(ldc[i]);
         if (i < 4) {
            mv.visitMethodInsnChecked(184, box[i], "valueOf", "(" + prim[i] + ")L" + box[i] + ";", false);
         }
         mv.visitInsn(83);
      }
      mv.visitInsn(176);
      mv.visitMaxStack(6, 0);
      mv.visitEnd();
      Class<?> g = generated(cb, "all").getDeclaringClass();
      for (int i = 0; i < fields.length; i++) {
         assertEquals(fields[i], g.getField("f" + i).get(null));
      }
      Object[] all = (Object[]) g.getMethod("all").invoke(null);
      assertArrayEquals(new Object[] {123456, 1.5f, -3L, 2.25, "text", int[][].class, String.class}, java.util.Arrays.copyOf(all, 7));
      assertEquals(MethodType.methodType(Integer.class, int.class), all[7]);
      assertEquals(Integer.valueOf(42), ((MethodHandle) all[8]).invoke(42));
      assertEquals(cb.newConstItem("text").id, cb.newConstItem("text").id);
   }
}
