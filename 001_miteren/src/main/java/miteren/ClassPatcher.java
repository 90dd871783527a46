package miteren;

import java.util.HashMap;
import java.util.Map;

/**
 * A class pass for the launch patches: the methods given a body get only that body, and in every
 * other method the reads of the given static boolean fields become the given static calls.
 * Reports through isBlended whether it changed anything.
 */
final class ClassPatcher extends AbstractFlaggedNode {
   /** Writes a method's new code, from visitCode to visitMaxs. */
   interface Body {
      void emit(DelegatingCodeVisitor mv);
   }

   private final Map bodies = new HashMap();
   private final Map reads = new HashMap();
   private final Map returns = new HashMap();
   private boolean dirty;

   ClassPatcher(DelegatingVisitor3 next) {
      this.delegate = next;
   }

   /** name + desc of a method, the new body. */
   final ClassPatcher body(String nameDesc, Body body) {
      bodies.put(nameDesc, body);
      return this;
   }

   /** owner.name of a static field read, the code that replaces the read (three values more at most). */
   final ClassPatcher read(String field, Body replacement) {
      reads.put(field, replacement);
      return this;
   }

   /** name + desc of a method, the code run before each of its plain returns. */
   final ClassPatcher atReturn(String nameDesc, Body code) {
      returns.put(nameDesc, code);
      return this;
   }

   @Override
   public final boolean isBlended() {
      return dirty;
   }

   @Override
   public final DelegatingCodeVisitor visitMethod(int access, String name, String desc, String signature, String[] exceptions) {
      DelegatingCodeVisitor mv = super.visitMethod(access, name, desc, signature, exceptions);
      Body body = (Body) bodies.get(name.concat(desc));
      if (body != null) {
         // the old code is dropped: the reader is given no visitor for it
         dirty = true;
         body.emit(mv);
         mv.visitEnd();
         return null;
      }
      final Body atReturn = (Body) returns.get(name.concat(desc));
      return reads.isEmpty() && atReturn == null ? mv : new DelegatingCodeVisitor(393216, mv) {
         @Override
         public void visitInsn(int opcode) {
            if (opcode == 177 && atReturn != null) {
               dirty = true;
               atReturn.emit(this.delegate);
            }
            super.visitInsn(opcode);
         }

         @Override
         public void visitFieldInsn(int opcode, String owner, String fieldName, String fieldDesc) {
            Body replacement = opcode == 178 ? (Body) reads.get(owner + "." + fieldName) : null;
            if (replacement == null) {
               super.visitFieldInsn(opcode, owner, fieldName, fieldDesc);
            } else {
               dirty = true;
               replacement.emit(this.delegate);
            }
         }

         @Override
         public void visitMaxStack(int maxStack, int maxLocals) {
            super.visitMaxStack(maxStack + 3, maxLocals);
         }
      };
   }

   /**
    * The body that hands the reference locals first..last to a static method and returns its
    * result: first 0 passes this along, 1 skips it.
    */
   static Body call(final int first, final int last, final String owner, final String name, final String desc) {
      return new Body() {
         public void emit(DelegatingCodeVisitor mv) {
            mv.visitCode();
            for (int i = first; i <= last; i++) {
               mv.visitIntArgInsn(25, i);
            }
            mv.visitMethodInsnChecked(184, owner, name, desc, false);
            char ret = desc.charAt(desc.indexOf(')') + 1);
            mv.visitInsn(ret == 'V' ? 177 : ret == 'Z' || ret == 'I' ? 172 : 176);
            mv.visitMaxStack(Math.max(1, last - first + 1), last + 1);
         }
      };
   }
}
