/*
 * Feeds a class file to this package's class visitors by putting adapters between ASM's
 * ClassReader and them. accept wraps the target DelegatingVisitor3 in Classes, which forwards each
 * class event; where the target returns a nested visitor for a field, method, module or
 * annotation, that visitor is wrapped in its own adapter, and where it returns null, null goes
 * back to ASM so that part is skipped. The static helpers convert, path and attribute turn ASM's
 * own value types into this package's types on the way through. Methods keeps a label map for one
 * method, so every event naming the same Label reaches the target with the same LinkedNode.
 */
package miteren;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.Attribute;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.FieldVisitor;
import org.objectweb.asm.Handle;
import org.objectweb.asm.Label;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.ModuleVisitor;
import org.objectweb.asm.Type;
import org.objectweb.asm.TypePath;

/**
 * A parsed class file. The parsing is done by the ASM library's ClassReader; accept hands its
 * events on to this package's visitors, with labels, handles, types and type paths turned into
 * LinkedNode, MemberRef, JvmType and VerifierFrame.
 */
final class ClassConstantPool {
   /**
    * Passed as the api argument to the super constructor of every ASM visitor made here.
    */
   private static final int API = 393216;
   /**
    * Set on the first unknown attribute that is met and reused from then on.
    */
   private static Field attributeValue;
   /**
    * Public, and the same array the reader parses.
    */
   public final byte[] bytes;
   private final ClassReader reader;

   /**
    * The reader is built once here, so accept can run over the same bytes again with other
    * visitors or flags.
    */
   public ClassConstantPool(byte[] bytes) {
      this.bytes = bytes;
      this.reader = new ClassReader(bytes);
   }

   /** Visits the class; flags as for ClassReader (1 skip code, 2 skip debug, 4 skip frames). */
   public final void accept(DelegatingVisitor3 cv, int flags) {
      // The flags go unchanged to ClassReader.accept; with the skip-code flag, visitMethod is
      // still called but no code events follow it.
      this.reader.accept(new Classes(cv), flags);
   }

   /**
    * Maps a constant to this package's types: a Type of sort METHOD becomes JvmType.getMethodType,
    * any other Type becomes JvmType.getType, both built from the descriptor, and a Handle becomes
    * a MemberRef with the same tag, owner, name, descriptor and interface flag. Any other value,
    * such as a String or a boxed number, is returned as it is. It serves annotation values, ldc
    * constants and bootstrap arguments.
    */
   static Object convert(Object value) {
      if (value instanceof Type) {
         Type t = (Type) value;
         return t.getSort() == Type.METHOD ? JvmType.getMethodType(t.getDescriptor()) : JvmType.getType(t.getDescriptor());
      }
      if (value instanceof Handle) {
         Handle h = (Handle) value;
         return new MemberRef(h.getTag(), h.getOwner(), h.getName(), h.getDesc(), h.isInterface());
      }
      return value;
   }

   /**
    * Packs a TypePath into the class file's type_path layout: a step-count byte, then a kind byte
    * and an argument byte per step. For example, two steps give five bytes, [2, kind0, arg0,
    * kind1, arg1], and the VerifierFrame reads them from offset 0. A null path stays null.
    */
   static VerifierFrame path(TypePath path) {
      if (path == null) {
         return null;
      }
      int n = path.getLength();
      // Each step and its argument are cast to a byte, so only their low eight bits are kept.
      byte[] b = new byte[2 * n + 1];
      b[0] = (byte) n;
      for (int i = 0; i < n; ++i) {
         b[2 * i + 1] = (byte) path.getStep(i);
         b[2 * i + 2] = (byte) path.getStepArgument(i);
      }
      return new VerifierFrame(b, 0);
   }

   /** An attribute the reader did not know, with its raw content. */
   static DataNode attribute(Attribute attr) {
      // The node takes the attribute's type name; its content comes from Attribute's private value
      // field, read by reflection because ASM gives no public accessor for it.
      DataNode node = new DataNode(attr.type);
      try {
         if (attributeValue == null) {
            Field f = Attribute.class.getDeclaredField("value");
            f.setAccessible(true);
            attributeValue = f;
         }
         node.data = (byte[]) attributeValue.get(attr);
      } catch (ReflectiveOperationException e) {
         // A reflective failure is rethrown unchecked, which ends the whole accept.
         throw new RuntimeException(e);
      }
      return node;
   }

   /**
    * A null target yields null, which tells ASM to skip the annotation's values.
    */
   static AnnotationVisitor annotations(DelegatingVisitor4 av) {
      return av == null ? null : new Annotations(av);
   }

   static final class Classes extends ClassVisitor {
      private final DelegatingVisitor3 cv;

      Classes(DelegatingVisitor3 cv) {
         super(API);
         this.cv = cv;
      }

      @Override
      public void visit(int version, int access, String name, String signature, String superName, String[] interfaces) {
         // The class header is handed on through visitMethodInfo with every argument unchanged.
         cv.visitMethodInfo(version, access, name, signature, superName, interfaces);
      }

      @Override
      public void visitSource(String source, String debug) {
         cv.visitSource(source, debug);
      }

      @Override
      public ModuleVisitor visitModule(String name, int access, String version) {
         DelegatingVisitor mv = cv.visitModule(name, access, version);
         // A module visitor is wrapped only when the target gives one; otherwise the module's
         // directives are skipped.
         return mv == null ? null : new Modules(mv);
      }

      @Override
      public void visitOuterClass(String owner, String name, String desc) {
         cv.visitOuterClass(owner, name, desc);
      }

      @Override
      public AnnotationVisitor visitAnnotation(String desc, boolean visible) {
         return annotations(cv.visitAnnotation(desc, visible));
      }

      @Override
      public AnnotationVisitor visitTypeAnnotation(int typeRef, TypePath typePath, String desc, boolean visible) {
         // The type path is packed by path before the target sees it, as in every type-annotation
         // event here.
         return annotations(cv.visitTypeAnnotation(typeRef, path(typePath), desc, visible));
      }

      @Override
      public void visitAttribute(Attribute attr) {
         cv.visitAttribute(attribute(attr));
      }

      @Override
      public void visitInnerClass(String name, String outerName, String innerName, int access) {
         cv.visitInnerClass(name, outerName, innerName, access);
      }

      @Override
      public FieldVisitor visitField(int access, String name, String desc, String signature, Object value) {
         // The field's constant value is passed raw, without convert.
         final DelegatingVisitor2 field = cv.visitFieldValue(access, name, desc, signature, value);
         if (field == null) {
            return null;
         }
         // Forwards the field's annotations, unknown attributes and end; the anonymous class is
         // needed because the target field visitor is captured per field.
         return new FieldVisitor(API) {
            @Override
            public AnnotationVisitor visitAnnotation(String desc, boolean visible) {
               return annotations(field.visitAnnotation(desc, visible));
            }

            @Override
            public AnnotationVisitor visitTypeAnnotation(int typeRef, TypePath typePath, String desc, boolean visible) {
               return annotations(field.visitTypeAnnotation(typeRef, path(typePath), desc, visible));
            }

            @Override
            public void visitAttribute(Attribute attr) {
               field.visitAttribute(attribute(attr));
            }

            @Override
            public void visitEnd() {
               field.visitEnd();
            }
         };
      }

      @Override
      public MethodVisitor visitMethod(int access, String name, String desc, String signature, String[] exceptions) {
         // A null method visitor skips the method's code and annotations altogether.
         DelegatingCodeVisitor mv = cv.visitMethod(access, name, desc, signature, exceptions);
         return mv == null ? null : new Methods(mv);
      }

      @Override
      public void visitEnd() {
         cv.visitEnd();
      }
   }

   /**
    * Forwards an annotation's values; nested annotations and arrays get a fresh wrapper through
    * annotations, so converting goes on at every depth.
    */
   static final class Annotations extends AnnotationVisitor {
      private final DelegatingVisitor4 av;

      Annotations(DelegatingVisitor4 av) {
         super(API);
         this.av = av;
      }

      @Override
      public void visit(String name, Object value) {
         // Only plain values pass through convert; enum values arrive as separate strings.
         av.visitValue(name, convert(value));
      }

      @Override
      public void visitEnum(String name, String desc, String value) {
         av.visitEnum(name, desc, value);
      }

      @Override
      public AnnotationVisitor visitAnnotation(String name, String desc) {
         return annotations(av.visitAnnotation(name, desc));
      }

      @Override
      public AnnotationVisitor visitArray(String name) {
         return annotations(av.visitArray(name));
      }

      @Override
      public void visitEnd() {
         av.visitEnd();
      }
   }

   /**
    * Forwards module directives one to one, with no conversion needed.
    */
   static final class Modules extends ModuleVisitor {
      private final DelegatingVisitor mv;

      Modules(DelegatingVisitor mv) {
         super(API);
         this.mv = mv;
      }

      @Override
      public void visitMainClass(String mainClass) {
         mv.visitMainClass(mainClass);
      }

      @Override
      public void visitPackage(String packaze) {
         mv.visitPackage(packaze);
      }

      @Override
      public void visitRequire(String module, int access, String version) {
         mv.visitRequire(module, access, version);
      }

      @Override
      public void visitExport(String packaze, int access, String... modules) {
         mv.visitExport(packaze, access, modules);
      }

      @Override
      public void visitOpen(String packaze, int access, String... modules) {
         mv.visitOpen(packaze, access, modules);
      }

      @Override
      public void visitUse(String service) {
         mv.visitUse(service);
      }

      @Override
      public void visitProvide(String service, String... providers) {
         mv.visitProvide(service, providers);
      }

      @Override
      public void visitEnd() {
         mv.visitEnd();
      }
   }

   /** Forwards one method; each Label of the reader gets one LinkedNode. */
   static final class Methods extends MethodVisitor {
      /**
       * Target of every code event of the one method this adapter was made for.
       */
      private final DelegatingCodeVisitor mv;
      /**
       * Holds only this method's labels, since each visitMethod makes a new Methods.
       */
      private final Map<Label, LinkedNode> labels = new HashMap<Label, LinkedNode>();

      Methods(DelegatingCodeVisitor mv) {
         super(API);
         this.mv = mv;
      }

      /**
       * Looks a Label up or creates its node on first sight, so a forward jump and the later
       * visitLabel of the same target both get one LinkedNode, whichever comes first.
       */
      private LinkedNode label(Label l) {
         LinkedNode n = labels.get(l);
         if (n == null) {
            labels.put(l, n = new LinkedNode());
         }
         return n;
      }

      /**
       * Maps each Label of the array in order; an empty array gives an empty array.
       */
      private LinkedNode[] labels(Label[] ls) {
         LinkedNode[] ns = new LinkedNode[ls.length];
         for (int i = 0; i < ls.length; ++i) {
            ns[i] = label(ls[i]);
         }
         return ns;
      }

      /**
       * Copies the frame array so ASM's own array is left as it was, and replaces each of the
       * first n entries that is a Label, the marker of a value from a NEW not yet initialized,
       * with that label's node. A null array stays null.
       */
      private Object[] frame(int n, Object[] types) {
         if (types == null) {
            return null;
         }
         Object[] out = types.clone();
         for (int i = 0; i < n; ++i) {
            if (out[i] instanceof Label) {
               out[i] = label((Label) out[i]);
            }
         }
         return out;
      }

      @Override
      public void visitParameter(String name, int access) {
         mv.visitParameter(name, access);
      }

      @Override
      public AnnotationVisitor visitAnnotationDefault() {
         return annotations(mv.visitAnnotationDefault());
      }

      @Override
      public AnnotationVisitor visitAnnotation(String desc, boolean visible) {
         return annotations(mv.visitAnnotation(desc, visible));
      }

      @Override
      public AnnotationVisitor visitTypeAnnotation(int typeRef, TypePath typePath, String desc, boolean visible) {
         return annotations(mv.visitTypeAnnotation(typeRef, path(typePath), desc, visible));
      }

      @Override
      public AnnotationVisitor visitParameterAnnotation(int parameter, String desc, boolean visible) {
         return annotations(mv.visitParameterAnnotation(parameter, desc, visible));
      }

      @Override
      public void visitAttribute(Attribute attr) {
         mv.visitAttribute(attribute(attr));
      }

      @Override
      public void visitCode() {
         mv.visitCode();
      }

      @Override
      public void visitFrame(int type, int nLocal, Object[] local, int nStack, Object[] stack) {
         // Locals and stack are mapped separately, each by its own count.
         mv.visitFrameData(type, nLocal, frame(nLocal, local), nStack, frame(nStack, stack));
      }

      @Override
      public void visitInsn(int opcode) {
         mv.visitInsn(opcode);
      }

      @Override
      public void visitIntInsn(int opcode, int operand) {
         mv.visitIntOperandInsn(opcode, operand);
      }

      @Override
      public void visitVarInsn(int opcode, int var) {
         mv.visitIntArgInsn(opcode, var);
      }

      @Override
      public void visitTypeInsn(int opcode, String type) {
         mv.visitTypeInsn(opcode, type);
      }

      @Override
      public void visitFieldInsn(int opcode, String owner, String name, String desc) {
         mv.visitFieldInsn(opcode, owner, name, desc);
      }

      @Override
      public void visitMethodInsn(int opcode, String owner, String name, String desc, boolean itf) {
         mv.visitMethodInsnChecked(opcode, owner, name, desc, itf);
      }

      @Override
      public void visitInvokeDynamicInsn(String name, String desc, Handle bsm, Object... bsmArgs) {
         // Each bootstrap argument is converted on its own, so Type and Handle arguments arrive as
         // JvmType and MemberRef.
         Object[] args = new Object[bsmArgs.length];
         for (int i = 0; i < args.length; ++i) {
            args[i] = convert(bsmArgs[i]);
         }
         // The cast holds because convert always turns a Handle into a MemberRef.
         mv.visitInvokeDynamic(name, desc, (MemberRef) convert(bsm), args);
      }

      @Override
      public void visitJumpInsn(int opcode, Label label) {
         mv.visitJumpInsn(opcode, label(label));
      }

      @Override
      public void visitLabel(Label label) {
         mv.visitLabel(label(label));
      }

      @Override
      public void visitLdcInsn(Object cst) {
         mv.visitConstant(convert(cst));
      }

      @Override
      public void visitIincInsn(int var, int increment) {
         mv.visitIincInsn(var, increment);
      }

      @Override
      public void visitTableSwitchInsn(int min, int max, Label dflt, Label... ls) {
         // The default and the case labels go through the same map as the other label events.
         mv.visitTableSwitchInsn(min, max, label(dflt), labels(ls));
      }

      @Override
      public void visitLookupSwitchInsn(Label dflt, int[] keys, Label[] ls) {
         // Lookup switches reach the target as visitSwitchInsn; the keys array is passed on
         // unchanged.
         mv.visitSwitchInsn(label(dflt), keys, labels(ls));
      }

      @Override
      public void visitMultiANewArrayInsn(String desc, int dims) {
         mv.visitMultiANewArrayInsn(desc, dims);
      }

      @Override
      public AnnotationVisitor visitInsnAnnotation(int typeRef, TypePath typePath, String desc, boolean visible) {
         return annotations(mv.visitInsnAnnotation(typeRef, path(typePath), desc, visible));
      }

      @Override
      public void visitTryCatchBlock(Label start, Label end, Label handler, String type) {
         mv.visitTryCatchBlock(label(start), label(end), label(handler), type);
      }

      @Override
      public AnnotationVisitor visitTryCatchAnnotation(int typeRef, TypePath typePath, String desc, boolean visible) {
         return annotations(mv.visitTryCatchAnnotation(typeRef, path(typePath), desc, visible));
      }

      @Override
      public void visitLocalVariable(String name, String desc, String signature, Label start, Label end, int index) {
         mv.visitLocalVariable(name, desc, signature, label(start), label(end), index);
      }

      @Override
      public AnnotationVisitor visitLocalVariableAnnotation(int typeRef, TypePath typePath, Label[] start, Label[] end, int[] index, String desc, boolean visible) {
         // The start and end arrays are mapped element by element; index is passed unchanged.
         return annotations(mv.visitLocalTypeAnnotation(typeRef, path(typePath), labels(start), labels(end), index, desc, visible));
      }

      @Override
      public void visitLineNumber(int line, Label start) {
         mv.visitLineNumber(line, label(start));
      }

      @Override
      public void visitMaxs(int maxStack, int maxLocals) {
         // Both maxima are passed on unchanged; the target gets them through visitMaxStack.
         mv.visitMaxStack(maxStack, maxLocals);
      }

      @Override
      public void visitEnd() {
         mv.visitEnd();
      }
   }
}
