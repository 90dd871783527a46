/*
 * Instruction node for a field access. It keeps the opcode, owner, name and descriptor, replays
 * them through visitFieldInsn followed by its annotations, and reports a size of 4.
 */
package miteren;

import java.util.Map;

public final class MemberReference extends FlowBlock {
   public String desc;
   public String owner;
   public String name;

   public MemberReference(int opcode, String owner, String name, String desc) {
      super(opcode);
      this.owner = owner;
      this.name = name;
      this.desc = desc;
   }

   @Override
   public final void emit(DelegatingCodeVisitor visitor) {
      visitor.visitFieldInsn(this.opcode, this.owner, this.name, this.desc);
      Internals.acceptAnnotations(this, visitor);
   }

   @Override
   public final int size() {
      return 4;
   }

   /**
    * The label map is not consulted, since a field instruction refers to no labels; the copy
    * carries over the annotations.
    */
   @Override
   public final FlowBlock transform(Map labels) {
      return Internals.copyAnnotations(new MemberReference(this.opcode, this.owner, this.name, this.desc), this);
   }
}
