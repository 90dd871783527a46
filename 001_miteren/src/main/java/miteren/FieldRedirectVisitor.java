/*
 * Method visitor that rewrites every access to field_177238_c of type ImmutableTable and marks the
 * owning adapter modified. An opcode-181 access becomes a single opcode-88 instruction, and any
 * other access becomes a call to getPropertyValueTable. All other field instructions pass through
 * unchanged.
 */
package miteren;

final class FieldRedirectVisitor extends DelegatingCodeVisitor {
   private static boolean assertionsOff = !LockingClassAdapter.class.desiredAssertionStatus();
   private LockingClassAdapter owner;

   public FieldRedirectVisitor(LockingClassAdapter adapter) {
      super(393216);
      this.owner = adapter;
   }

   @Override
   public final void visitFieldInsn(int opcode, String owner, String name, String desc) {
      // Called for every field instruction, matched or not.
      IntArrayUtil.onFieldInsn();
      if (name.equals("field_177238_c") && desc.equals("Lcom/google/common/collect/ImmutableTable;")) {
         if (opcode == 181) {
            super.visitInsn(88);
         } else {
            if (!assertionsOff && opcode != 180) {
               throw new AssertionError();
            }

            // The descriptor "()" plus the field type, here
            // ()Lcom/google/common/collect/ImmutableTable;, makes the call return a value of the
            // type the field read had.
            super.visitMethodInsnChecked(182, owner, "getPropertyValueTable", "()".concat(desc), false);
         }

         IntArrayUtil.markModified(this.owner);
      } else {
         super.visitFieldInsn(opcode, owner, name, desc);
      }

   }

   @Override
   public final void visitEnd() {
      super.visitEnd();
      // The delegate is cleared only after the end event has been forwarded.
      this.delegate = null;
   }
}
