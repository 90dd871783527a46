package miteren;

/**
 * Visits a method's parts in order: parameters, annotations and attributes, then the code, then
 * the maxima and visitEnd. Each visit forwards to delegate when one is set; with none, visits do
 * nothing and the ones that return visitors return null.
 */
public abstract class DelegatingCodeVisitor {
   protected final int api;
   public DelegatingCodeVisitor delegate;

   public DelegatingCodeVisitor(int api) {
      this(api, null);
   }

   public DelegatingCodeVisitor(int api, DelegatingCodeVisitor delegate) {
      // Accepted levels run from 4 << 16 to 6 << 16.
      if (api < 262144 || api > 393216) {
         throw new IllegalArgumentException();
      }
      this.api = api;
      this.delegate = delegate;
   }

   /** A method parameter: name and access flags. */
   public void visitParameter(String name, int access) {
      if (this.api < 327680) {
         throw new RuntimeException();
      }
      if (this.delegate != null) {
         this.delegate.visitParameter(name, access);
      }
   }

   public DelegatingVisitor4 visitAnnotationDefault() {
      return this.delegate != null ? this.delegate.visitAnnotationDefault() : null;
   }

   /** A method annotation. */
   public DelegatingVisitor4 visitAnnotation(String desc, boolean visible) {
      return this.delegate != null ? this.delegate.visitAnnotation(desc, visible) : null;
   }

   /** A type annotation on the method's signature. */
   public DelegatingVisitor4 visitTypeAnnotation(int typeRef, VerifierFrame typePath, String desc, boolean visible) {
      if (this.api < 327680) {
         throw new RuntimeException();
      }
      return this.delegate != null ? this.delegate.visitTypeAnnotation(typeRef, typePath, desc, visible) : null;
   }

   public DelegatingVisitor4 visitParameterAnnotation(int parameter, String desc, boolean visible) {
      return this.delegate != null ? this.delegate.visitParameterAnnotation(parameter, desc, visible) : null;
   }

   public void visitAttribute(DataNode attribute) {
      if (this.delegate != null) {
         this.delegate.visitAttribute(attribute);
      }
   }

   /** Start of the code. */
   public void visitCode() {
      if (this.delegate != null) {
         this.delegate.visitCode();
      }
   }

   public void visitFrameData(int type, int nLocal, Object[] local, int nStack, Object[] stack) {
      if (this.delegate != null) {
         this.delegate.visitFrameData(type, nLocal, local, nStack, stack);
      }
   }

   public void visitInsn(int opcode) {
      if (this.delegate != null) {
         this.delegate.visitInsn(opcode);
      }
   }

   /** BIPUSH, SIPUSH and NEWARRAY. */
   public void visitIntOperandInsn(int opcode, int operand) {
      if (this.delegate != null) {
         this.delegate.visitIntOperandInsn(opcode, operand);
      }
   }

   /** Loads, stores and RET on a local variable. */
   public void visitIntArgInsn(int opcode, int var) {
      if (this.delegate != null) {
         this.delegate.visitIntArgInsn(opcode, var);
      }
   }

   public void visitTypeInsn(int opcode, String type) {
      if (this.delegate != null) {
         this.delegate.visitTypeInsn(opcode, type);
      }
   }

   public void visitFieldInsn(int opcode, String owner, String name, String desc) {
      if (this.delegate != null) {
         this.delegate.visitFieldInsn(opcode, owner, name, desc);
      }
   }

   /**
    * Below level 5 << 16 this is the form that is forwarded; from 5 << 16 on it goes through
    * visitMethodInsnChecked with the interface flag taken from the opcode.
    */
   public void visitMethodInsnCompat(int opcode, String owner, String name, String desc) {
      if (this.api >= 327680) {
         this.visitMethodInsnChecked(opcode, owner, name, desc, opcode == 185);
      } else if (this.delegate != null) {
         this.delegate.visitMethodInsnCompat(opcode, owner, name, desc);
      }
   }

   public void visitMethodInsnChecked(int opcode, String owner, String name, String desc, boolean itf) {
      if (this.api < 327680) {
         // The old form cannot say whether the owner is an interface.
         if (itf != (opcode == 185)) {
            throw new IllegalArgumentException("INVOKESPECIAL/STATIC on interfaces require ASM 5");
         }
         this.visitMethodInsnCompat(opcode, owner, name, desc);
      } else if (this.delegate != null) {
         this.delegate.visitMethodInsnChecked(opcode, owner, name, desc, itf);
      }
   }

   public void visitInvokeDynamic(String name, String desc, MemberRef bsm, Object... bsmArgs) {
      if (this.delegate != null) {
         this.delegate.visitInvokeDynamic(name, desc, bsm, bsmArgs);
      }
   }

   public void visitJumpInsn(int opcode, LinkedNode label) {
      if (this.delegate != null) {
         this.delegate.visitJumpInsn(opcode, label);
      }
   }

   public void visitLabel(LinkedNode label) {
      if (this.delegate != null) {
         this.delegate.visitLabel(label);
      }
   }

   /** LDC of an Integer, Float, Long, Double, String, JvmType or MemberRef. */
   public void visitConstant(Object cst) {
      if (this.delegate != null) {
         this.delegate.visitConstant(cst);
      }
   }

   public void visitIincInsn(int var, int increment) {
      if (this.delegate != null) {
         this.delegate.visitIincInsn(var, increment);
      }
   }

   public void visitTableSwitchInsn(int min, int max, LinkedNode dflt, LinkedNode... labels) {
      if (this.delegate != null) {
         this.delegate.visitTableSwitchInsn(min, max, dflt, labels);
      }
   }

   /** LOOKUPSWITCH: default label, keys and their labels. */
   public void visitSwitchInsn(LinkedNode dflt, int[] keys, LinkedNode[] labels) {
      if (this.delegate != null) {
         this.delegate.visitSwitchInsn(dflt, keys, labels);
      }
   }

   /** MULTIANEWARRAY: array descriptor and dimension count. */
   public void visitMultiANewArrayInsn(String desc, int dims) {
      if (this.delegate != null) {
         this.delegate.visitMultiANewArrayInsn(desc, dims);
      }
   }

   /** A type annotation on the instruction just visited. */
   public DelegatingVisitor4 visitInsnAnnotation(int typeRef, VerifierFrame typePath, String desc, boolean visible) {
      if (this.api < 327680) {
         throw new RuntimeException();
      }
      return this.delegate != null ? this.delegate.visitInsnAnnotation(typeRef, typePath, desc, visible) : null;
   }

   /** A try/catch block: start, end, handler and caught type (null for any). */
   public void visitTryCatchBlock(LinkedNode start, LinkedNode end, LinkedNode handler, String type) {
      if (this.delegate != null) {
         this.delegate.visitTryCatchBlock(start, end, handler, type);
      }
   }

   /** A type annotation on an exception handler. */
   public DelegatingVisitor4 visitTryCatchAnnotation(int typeRef, VerifierFrame typePath, String desc, boolean visible) {
      if (this.api < 327680) {
         throw new RuntimeException();
      }
      return this.delegate != null ? this.delegate.visitTryCatchAnnotation(typeRef, typePath, desc, visible) : null;
   }

   /** A local variable declaration: name, descriptor, signature, scope and slot. */
   public void visitLocalVariable(String name, String desc, String signature, LinkedNode start, LinkedNode end, int index) {
      if (this.delegate != null) {
         this.delegate.visitLocalVariable(name, desc, signature, start, end, index);
      }
   }

   public DelegatingVisitor4 visitLocalTypeAnnotation(int typeRef, VerifierFrame typePath, LinkedNode[] start, LinkedNode[] end, int[] index, String desc, boolean visible) {
      if (this.api < 327680) {
         throw new RuntimeException();
      }
      return this.delegate != null ? this.delegate.visitLocalTypeAnnotation(typeRef, typePath, start, end, index, desc, visible) : null;
   }

   /** A line number and the label where it starts. */
   public void visitLineNumber(int line, LinkedNode start) {
      if (this.delegate != null) {
         this.delegate.visitLineNumber(line, start);
      }
   }

   public void visitMaxStack(int maxStack, int maxLocals) {
      if (this.delegate != null) {
         this.delegate.visitMaxStack(maxStack, maxLocals);
      }
   }

   public void visitEnd() {
      if (this.delegate != null) {
         this.delegate.visitEnd();
      }
   }
}
