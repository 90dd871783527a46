/*
 * Round-trips classes through the tree form. read parses class bytes into a ClassNodeBuilder, and
 * tests may then edit its methods, fields or instructions. write serializes the builder with
 * IntArrayUtil.writeClass and loads it under the node's name, so its behaviour can be compared
 * with the source class. Sample packs switches, a handler, a loop, a lambda and constants, so one
 * run() string covers many instruction forms. The other tests cover the linked instruction list,
 * the verifying visitor and WorldResetHook's rewrite of a class into a subclass of Base.
 */
package miteren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.function.IntSupplier;

import org.junit.Test;

/** The tree path: readInto a ClassNodeBuilder, edit the tree, writeClass, load and run. */
public class TreePathTest {
   public static class Sample {
      @Deprecated
      public static int count = 3;
      public static final String S = "s";

      public static int sw(int x) {
         // Dense keys 1..3 here, then sparse keys -100 and 5000, so both switch shapes go through
         // the round trip.
         switch (x) {
         case 1: return 10;
         case 2: return 20;
         case 3: return 30;
         default: break;
         }
         switch (x) {
         case -100: return 1;
         case 5000: return 2;
         default: return -1;
         }
      }

      public static int parse(String s) {
         try {
            return Integer.parseInt(s);
         } catch (NumberFormatException e) {
            return -1;
         }
      }

      public static long loop(int n) {
         long s = 0;
         for (int i = 0; i < n; i++) {
            if ((i & 1) == 0) {
               continue;
            }
            s += i * 3L;
         }
         return s;
      }

      public static String run() {
         IntSupplier f = () -> count + 1;
         // Gives "20,2,-1,12-1,48,4s2.51.52". parse results are concatenated, not added, so they
         // read 12 then -1. loop(9) sums odd 1+3+5+7 = 16 times 3.
         return sw(2) + "," + sw(5000) + "," + sw(9) + "," + parse("12") + parse("x") + "," + loop(9) + "," + f.getAsInt() + S
               + 2.5 + 1.5f + new int[2][3].length;
      }
   }

   static ClassNodeBuilder read(Class<?> c) throws Exception {
      ClassNodeBuilder node = new ClassNodeBuilder((byte) 0);
      IntArrayUtil.readInto(BytecodeCoreTest.bytes(c), node, 0);
      return node;
   }

   static Class<?> write(ClassNodeBuilder node) throws Exception {
      ByteBuffer out = IntArrayUtil.writeClass(node, null);
      // Copies the remaining bytes of the returned buffer into an array for the class loader.
      byte[] b = new byte[out.remaining()];
      out.get(b);
      return BytecodeCoreTest.load(node.name.replace('/', '.'), b);
   }

   static MethodBuilder method(ClassNodeBuilder node, String name) {
      for (Object m : node.methods) {
         if (((MethodBuilder) m).name.equals(name)) {
            return (MethodBuilder) m;
         }
      }
      return null;
   }

   @Test
   public void roundTripWithoutEditBehavesTheSame() throws Exception {
      Class<?> c = write(read(Sample.class));
      // The rewritten class must build the same run() string as the source class.
      assertEquals(Sample.run(), c.getMethod("run").invoke(null));
      assertTrue(c.getField("count").isAnnotationPresent(Deprecated.class));
      assertEquals("s", c.getField("S").get(null));
      // annotation values of every kind, on the class, a field, a parameter and as a default
      Class<?> k = write(read(BytecodeCoreTest.Sample.class));
      Class<BytecodeCoreTest.Mark> mark = BytecodeCoreTest.Mark.class;
      assertEquals(BytecodeCoreTest.Sample.class.getAnnotation(mark).toString(), k.getAnnotation(mark).toString());
      assertEquals(BytecodeCoreTest.Sample.class.getField("field").getAnnotation(mark).toString(), k.getField("field").getAnnotation(mark).toString());
      assertEquals(1, k.getMethod("noted", int.class, String.class).getParameterAnnotations()[1].length);
      assertEquals(BytecodeCoreTest.Sample.run(), k.getMethod("run").invoke(null));
      // A rewritten annotation type must keep its element default, the char 'q'.
      assertEquals('q', write(read(mark)).getMethod("ch").getDefaultValue());
   }

   /** Methods and fields added and removed; a body with a handler replaced by a default return. */
   @Test
   public void membersAndHandlersEdited() throws Exception {
      ClassNodeBuilder node = read(Sample.class);
      MethodBuilder parse = method(node, "parse");
      assertEquals(1, parse.tryCatchBlocks.size());
      // The body becomes the return type's default value followed by the matching return. Handlers
      // and the local variable table are cleared so nothing refers to the removed code.
      IntArrayUtil.clearInstructions(parse.code);
      parse.tryCatchBlocks.clear();
      parse.localVariableList = null;
      parse.maxLocals = IntArrayUtil.computeMaxLocals(parse);
      parse.maxStack = 1;
      IntArrayUtil.appendInsn(parse.code, IntArrayUtil.defaultValueInsn(IntArrayUtil.getReturnDescriptor(parse.signature)));
      IntArrayUtil.appendInsn(parse.code, IntArrayUtil.returnInsn(IntArrayUtil.getReturnDescriptor(parse.signature)));

      for (Iterator it = node.methods.iterator(); it.hasNext();) {
         if (((MethodBuilder) it.next()).name.equals("loop")) {
            it.remove();
         }
      }
      MethodBuilder added = new MethodBuilder(9, "added", "()J", null, null);
      // 1L << 33 is 8589934592, beyond int range. A long takes two stack slots, hence maxStack 2.
      IntArrayUtil.append(added.code, new ConstantInsn(Long.valueOf(1L << 33)));
      IntArrayUtil.append(added.code, new PlaceholderNode(173));
      added.maxStack = 2;
      node.methods.add(added);

      for (Iterator it = node.fields.iterator(); it.hasNext();) {
         if (((FieldWriter) it.next()).name.equals("S")) {
            it.remove();
         }
      }
      // A new static long field with no initializer, which must read as 0L.
      node.fields.add(new FieldWriter(9, "extra", "J", null, null));

      Class<?> c = write(node);
      // parse now returns the int default 0 for any input.
      assertEquals(0, c.getMethod("parse", String.class).invoke(null, "12"));
      assertEquals(1L << 33, c.getMethod("added").invoke(null));
      assertEquals(20, c.getMethod("sw", int.class).invoke(null, 2));
      assertEquals(0L, c.getField("extra").get(null));
      for (Method m : c.getDeclaredMethods()) {
         assertTrue(!m.getName().equals("loop"));
      }
      for (Field f : c.getDeclaredFields()) {
         assertTrue(!f.getName().equals("S"));
      }
   }

   /** The list keeps order, size and positions through insert, remove, set and cursor edits. */
   @Test
   public void instructionListOperationsKeepOrder() {
      OperandPair list = new OperandPair();
      FlowBlock a = new PlaceholderNode(0), b = new PlaceholderNode(1), c = new PlaceholderNode(2);
      IntArrayUtil.append(list, b);
      IntArrayUtil.insertBefore(list, b, a);
      IntArrayUtil.insertAfter(list, b, c);
      IntArrayUtil.append(list, new PlaceholderNode(3));
      IntArrayUtil.append(list, new PlaceholderNode(4));
      // b was appended first, a inserted before it, c after it, then 3 and 4 appended.
      assertEquals("0 1 2 3 4", opcodes(list));
      assertEquals(2, IntArrayUtil.indexOf(list, c));

      // The cursor starts at index 1. next returns b and remove drops it. next returns c, set
      // swaps it for 9, and add puts 8 after it, leaving the cursor at index 3.
      ListIterator it = IntArrayUtil.listIteratorAt(list, 1);
      it.next();
      it.remove();
      it.next();
      it.set(new PlaceholderNode(9));
      it.add(new PlaceholderNode(8));
      assertEquals(3, it.nextIndex());
      assertEquals(3, ((FlowBlock) it.next()).opcode);
      it.previous();
      assertEquals(8, ((FlowBlock) it.previous()).opcode);
      assertEquals("0 9 8 3 4", opcodes(list));
      assertEquals(4, IntArrayUtil.nodeAt(list, 4).opcode);
      // A removed node is detached, and its next link is cleared.
      assertNull(b.next);

      IntArrayUtil.unlink(list, a);
      // a is unlinked and the last node 4 is swapped for 7, leaving four nodes.
      IntArrayUtil.replaceNode(list, IntArrayUtil.lastNode(list), new PlaceholderNode(7));
      assertEquals("9 8 3 7", opcodes(list));
      assertEquals(4, IntArrayUtil.sizeOf(list));
   }

   /** Compiled methods pass the data-flow check and are forwarded; an IADD on a reference fails. */
   @Test
   public void verifierChecksOperandKinds() {
      for (Object o : read0(Sample.class).methods) {
         MethodBuilder mn = (MethodBuilder) o;
         MethodBuilder out = new MethodBuilder(mn.access, mn.name, mn.signature, null, null);
         // Each compiled method goes through the verifier into a fresh builder. Equal instruction
         // counts show that it forwards everything.
         Bytecode.accept(mn, new VerifyingMethodNode(mn.access, mn.name, mn.signature, out));
         assertEquals(IntArrayUtil.sizeOf(mn.code), IntArrayUtil.sizeOf(out.code));
      }
      DelegatingCodeVisitor bad = new VerifyingMethodNode(9, "bad", "()I", new MethodBuilder(9, "bad", "()I", null, null));
      bad.visitCode();
      bad.visitInsn(1);
      bad.visitInsn(4);
      bad.visitInsn(96);
      bad.visitInsn(172);
      bad.visitMaxStack(2, 0);
      try {
         // The third visited instruction, index 2, must be reported: its first operand is a
         // reference where an int was expected.
         bad.visitEnd();
         // Reached only if visitEnd did not throw.
         assertTrue(false);
      } catch (RuntimeException e) {
         assertTrue(e.getMessage(), e.getMessage().startsWith("Error at instruction 2: First argument: expected I, but found R"));
      }
   }

   static ClassNodeBuilder read0(Class<?> c) {
      try {
         return read(c);
      } catch (Exception e) {
         throw new RuntimeException(e);
      }
   }

   public static class Base {
      public final long v;

      public Base(long v, String s) {
         // For 42 and "x": 42*2 + 1 = 85.
         this.v = v * 2 + s.length();
      }

      /**
       * Private, so the rewritten class is expected to forward only the public constructor.
       */
      private Base() {
         this(0, "");
      }
   }

   /** WorldResetHook turns the class into an empty subclass with the superclass's constructors. */
   @Test
   public void resetHookLeavesForwardingConstructors() throws Exception {
      ClassNodeBuilder node = read(Sample.class);
      // Turns Sample into a subclass of Base, whose name is given in internal form with / and $.
      new WorldResetHook("miteren/TreePathTest$Base").accepts(node, null);
      Class<?> c = write(node);
      assertEquals(1, c.getDeclaredConstructors().length);
      // None of Sample's own fields are left.
      assertEquals(0, c.getDeclaredFields().length);
      // v is Base's field, reached through the public getField. 85 shows that both arguments
      // reached Base's constructor.
      assertEquals(85L, c.getField("v").get(c.getConstructor(long.class, String.class).newInstance(42L, "x")));
   }

   static String opcodes(OperandPair list) {
      StringBuilder s = new StringBuilder();
      for (Iterator it = IntArrayUtil.iterate(list); it.hasNext();) {
         s.append(s.length() == 0 ? "" : " ").append(((FlowBlock) it.next()).opcode);
      }
      return s.toString();
   }
}
