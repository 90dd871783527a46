package miteren;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.ListIterator;

public class Bytecode {

   // ---- bytecode core: reading, constant table, byte output, type paths (ASM ClassReader,
   // ClassWriter, ByteVector, TypePath, Frame) ----

   /** Parses the class in the buffer's remaining bytes; the buffer's position is left alone. */
   public static ClassConstantPool newReader(ByteBuffer buffer) {
      ByteBuffer b = buffer.duplicate();
      byte[] bytes = new byte[b.remaining()];
      b.get(bytes);
      return new ClassConstantPool(bytes);
   }

   /**
    * Parses the class of that name (internal or dotted) found on the system class path, or returns
    * null when there is none.
    */
   public static ClassConstantPool lookupPool(String name) {
      InputStream in = ClassLoader.getSystemResourceAsStream(name.replace('.', '/') + ".class");
      if (in == null) {
         return null;
      }
      try {
         try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0;) {
               out.write(buf, 0, n);
            }
            return new ClassConstantPool(out.toByteArray());
         } finally {
            in.close();
         }
      } catch (IOException e) {
         throw new RuntimeException(e);
      }
   }

   public static void accept(ClassConstantPool reader, DelegatingVisitor3 visitor, int flags) {
      reader.accept(visitor, flags);
   }

   public static void forEach(ClassConstantPool reader, DelegatingVisitor3 visitor, int flags) {
      accept(reader, visitor, flags);
   }

   /** The class file the builder assembled. */
   public static ByteBuffer toBuffer(ClassBuilder builder, ByteBuffer original) {
      return ByteBuffer.wrap(builder.toByteArray());
   }

   public static int addUtf8(ClassBuilder cw, String value) {
      return cw.newUTF8(value);
   }

   public static int newUtf8(ClassBuilder cw, String value) {
      return addUtf8(cw, value);
   }

   public static int addClass(ClassBuilder cw, String internalName) {
      return cw.newClass(internalName);
   }

   /** A class (7), string (8), method type (16), module (19) or package (20) entry. */
   public static ChainNode addConstant(ClassBuilder cw, int type, String value) {
      return cw.newStringishItem(type, value);
   }

   public static int addNameAndType(ClassBuilder cw, String name, String desc) {
      return cw.newNameType(name, desc);
   }

   /** A module entry. */
   public static int addString(ClassBuilder cw, String moduleName) {
      return cw.newModule(moduleName);
   }

   public static ChainNode newConstantItem(ClassBuilder cw, Object cst) {
      return cw.newConstItem(cst);
   }

   public static ByteArray putShort(ByteArray out, int s) {
      return out.putShort(s);
   }

   public static ByteArray writeUtf8(ByteArray out, String s, int i, int maxByteLength) {
      return out.encodeUTF8(s, i, maxByteLength);
   }

   public static void writeTypeRef(int typeRef, VerifierFrame typePath, ByteArray out) {
      Block2.putTarget(typeRef, typePath, out);
   }

   public static void putTarget(int typeRef, VerifierFrame typePath, ByteArray out) {
      writeTypeRef(typeRef, typePath, out);
   }

   /** Number of steps in a type path. */
   public static int length(VerifierFrame path) {
      return path.bytes[path.offset];
   }

   /** Kind of step i: 0 array element, 1 nested type, 2 wildcard bound, 3 type argument. */
   public static int kindAt(VerifierFrame path, int i) {
      return path.bytes[path.offset + 2 * i + 1];
   }

   /** The type argument index of step i. */
   public static int valueAt(VerifierFrame path, int i) {
      return path.bytes[path.offset + 2 * i + 2];
   }

   /** Merges frame into successor; true when successor changed. */
   public static boolean prepareFrame(Frame frame, ClassBuilder cw, Frame successor, int edge) {
      return frame.merge(cw, successor, edge);
   }

   /** Makes frame's input state the output state of other. */
   public static void mergeFrame(Frame frame, Frame other) {
      frame.set(other);
   }

   public static JvmType[] argumentTypes(String methodDescriptor) {
      return JvmType.getArgumentTypes(methodDescriptor);
   }

   // ---- tree: method node, labels and instruction list (ASM MethodNode, InsnList) ----

   /** The label node kept in a code label's key, made on first use. */
   public static ReferenceNode toRef(LinkedNode label) {
      if (!(label.key instanceof ReferenceNode)) {
         label.key = new ReferenceNode();
      }
      return (ReferenceNode) label.key;
   }

   public static ReferenceNode[] toRefArray(LinkedNode[] labels) {
      ReferenceNode[] nodes = new ReferenceNode[labels.length];
      for (int i = 0; i < labels.length; ++i) {
         nodes[i] = toRef(labels[i]);
      }
      return nodes;
   }

   /** Frame values with each code label (an uninitialized value) turned into its label node. */
   public static Object[] toFrameValues(Object[] values) {
      Object[] out = new Object[values.length];
      for (int i = 0; i < values.length; ++i) {
         Object v = values[i];
         out[i] = v instanceof LinkedNode ? toRef((LinkedNode) v) : v;
      }
      return out;
   }

   public static void appendInsn(OperandPair list, FlowBlock insn) {
      IntArrayUtil.appendNode(list, insn);
   }

   /** Inserts insn just after location. */
   public static void insertAt(OperandPair list, FlowBlock location, FlowBlock insn) {
      IntArrayUtil.insertAfter(list, location, insn);
   }

   public static ListIterator listIterator(OperandPair list) {
      return IntArrayUtil.listIterator(list);
   }

   /** The last instruction. */
   public static FlowBlock currentBlock(OperandPair list) {
      return IntArrayUtil.firstNode(list);
   }

   public static int getOpcode(FlowBlock insn) {
      return IntArrayUtil.getOpcode(insn);
   }

   public static int blockIndex(FlowBlock insn) {
      return IntArrayUtil.getOpcode(insn);
   }

   /** The instruction before insn. */
   public static FlowBlock parentBlock(FlowBlock insn) {
      return insn.next;
   }

   public static void afterEmit(FlowBlock insn, DelegatingCodeVisitor visitor) {
      IntArrayUtil.acceptAnnotations(insn, visitor);
   }

   public static void attach(FlowBlock insn, DelegatingCodeVisitor visitor) {
      IntArrayUtil.acceptAnnotations(insn, visitor);
   }

   public static FlowBlock attach(FlowBlock copy, FlowBlock insn) {
      return IntArrayUtil.cloneAnnotations(copy, insn);
   }

   /** An INVOKESTATIC of target, written owner/name. */
   public static FlowBlock methodCall(String target, String descriptor) {
      return IntArrayUtil.staticCall(target, descriptor);
   }

   private static void acceptAll(List annotations, DelegatingCodeVisitor mv, boolean visible, boolean typed) {
      if (annotations != null) {
         for (Object o : annotations) {
            AnnotationValueCollector an = (AnnotationValueCollector) o;
            IntArrayUtil.acceptAnnotation(an, typed
                  ? mv.visitTypeInsnAnnotation(((ApiDelegate) an).apiVersion, ((ApiDelegate) an).delegate2, an.descriptor, visible)
                  : mv.visitDefaultAnnotation(an.descriptor, visible));
         }
      }
   }

   private static void acceptParameters(List[] annotations, DelegatingCodeVisitor mv, boolean visible) {
      for (int i = 0; annotations != null && i < annotations.length; ++i) {
         if (annotations[i] != null) {
            for (Object o : annotations[i]) {
               AnnotationValueCollector an = (AnnotationValueCollector) o;
               IntArrayUtil.acceptAnnotation(an, mv.visitParameterAnnotation(i, an.descriptor, visible));
            }
         }
      }
   }

   private static void acceptTryCatch(List annotations, DelegatingCodeVisitor mv, int typeRef, boolean visible) {
      if (annotations != null) {
         for (Object o : annotations) {
            ApiDelegate an = (ApiDelegate) o;
            an.apiVersion = typeRef;
            IntArrayUtil.acceptAnnotation(an, mv.visitInsnAnnotation(typeRef, an.delegate2, an.descriptor, visible));
         }
      }
   }

   private static void acceptLocals(List annotations, DelegatingCodeVisitor mv, boolean visible) {
      if (annotations != null) {
         for (Object o : annotations) {
            LocalVariableAnnotation an = (LocalVariableAnnotation) o;
            LinkedNode[] start = new LinkedNode[an.start.size()];
            LinkedNode[] end = new LinkedNode[an.end.size()];
            int[] index = new int[an.index.size()];
            for (int i = 0; i < start.length; ++i) {
               start[i] = IntArrayUtil.getLabel((ReferenceNode) an.start.get(i));
               end[i] = IntArrayUtil.getLabel((ReferenceNode) an.end.get(i));
               index[i] = ((Integer) an.index.get(i)).intValue();
            }
            IntArrayUtil.acceptAnnotation(an, mv.visitLocalTypeAnnotation(an.apiVersion, an.delegate2, start, end, index, an.descriptor, visible));
         }
      }
   }

   /**
    * Visits the method: parameters, default value, annotations and attributes, then (when there is
    * code) the try/catch blocks, instructions, local variables and maxima, then visitEnd.
    */
   public static void accept(MethodBuilder mn, DelegatingCodeVisitor mv) {
      if (mn.localVariables != null) {
         for (Object o : mn.localVariables) {
            NameCountPair p = (NameCountPair) o;
            mv.visitAttributeInt(p.name, p.count);
         }
      }
      if (mn.defaultValue != null) {
         DelegatingVisitor4 av = mv.visitAnnotationDefault();
         IntArrayUtil.acceptValue(av, null, mn.defaultValue);
         if (av != null) {
            av.visitEnd();
         }
      }
      acceptAll(mn.visibleAnnotations, mv, true, false);
      acceptAll(mn.annotationsList, mv, false, false);
      acceptAll(mn.invisibleAnnotations, mv, true, true);
      acceptAll(mn.typeInsnAnnotations, mv, false, true);
      acceptParameters(mn.parameterAnnotations, mv, true);
      acceptParameters(mn.invisibleParameterAnnotations, mv, false);
      if (mn.instructionsList != null) {
         for (Object attr : mn.instructionsList) {
            mv.visitAttribute((DataNode) attr);
         }
      }
      if (IntArrayUtil.sizeOf(mn.code) > 0) {
         mv.visitMaxStackCompat();
         for (int i = 0; i < mn.tryCatchBlocks.size(); ++i) {
            TryCatchEntry tcb = (TryCatchEntry) mn.tryCatchBlocks.get(i);
            mv.visitLocalVariable(IntArrayUtil.getLabel(tcb.start), IntArrayUtil.getLabel(tcb.end),
                  tcb.handler == null ? null : IntArrayUtil.getLabel(tcb.handler), tcb.type);
            // The annotations' type reference carries the block's current position.
            acceptTryCatch(tcb.visibleTypes, mv, 0x42000000 | i << 8, true);
            acceptTryCatch(tcb.types, mv, 0x42000000 | i << 8, false);
         }
         for (FlowBlock insn = mn.code.left; insn != null; insn = insn.parent) {
            insn.emit(mv);
         }
         if (mn.localVariableList != null) {
            for (Object o : mn.localVariableList) {
               LocalVariableNode lv = (LocalVariableNode) o;
               mv.visitTryCatch(lv.name, lv.desc, lv.signature, IntArrayUtil.getLabel(lv.start), IntArrayUtil.getLabel(lv.end), lv.index);
            }
         }
         acceptLocals(mn.visibleTypeAnnotations, mv, true);
         acceptLocals(mn.invisibleTypeAnnotations, mv, false);
         mv.visitMaxStack(mn.maxStack, mn.maxLocals);
      }
      mv.visitEnd();
   }

   // ---- tree analysis (ASM Analyzer, CheckClassAdapter.printAnalyzerResult) ----

   public static ResultBuffer[] analyze(ChunkStorage analyzer, String owner, MethodBuilder mn) throws TagException {
      return analyzer.analyze(owner, mn);
   }

   /** Prints each instruction's position, entry frame ('?' when unreachable) and opcode. */
   public static void printAnalysis(MethodBuilder mn, ChunkStorage analyzer, PrintWriter pw) {
      ResultBuffer[] frames = analyzer.getFrames();
      pw.println(mn.name + mn.signature);
      int j = 0;
      for (FlowBlock insn = mn.code.left; insn != null; insn = insn.parent, ++j) {
         StringBuilder sb = new StringBuilder(frames == null || j >= frames.length || frames[j] == null ? "?" : frames[j].toString());
         while (sb.length() < mn.maxStack + mn.maxLocals + 1) {
            sb.append(' ');
         }
         pw.println(Integer.toString(j + 100000).substring(1) + " " + sb + " : " + (insn.index >= 0 ? String.valueOf(insn.index) : insn.getClass().getSimpleName()));
      }
      pw.println();
   }
}
