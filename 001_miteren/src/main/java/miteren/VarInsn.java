/*
 * Tree node for an instruction with a local-variable operand; emit replays it through
 * visitIntArgInsn and then its annotations, and transform copies opcode, variable and annotations,
 * needing no label map.
 */
package miteren;

import java.util.Map;

/**
 * A load, store or RET on local variable var.
 */
public final class VarInsn extends FlowBlock {
   public int var;

   public VarInsn(int opcode, int var) {
      super(opcode);
      this.var = var;
   }

   @Override
   public final int size() {
      return 2;
   }

   @Override
   public final void emit(DelegatingCodeVisitor visitor) {
      visitor.visitIntArgInsn(this.opcode, this.var);
      IntArrayUtil.acceptAnnotations(this, visitor);
   }

   @Override
   public final FlowBlock transform(Map labels) {
      return IntArrayUtil.cloneAnnotations(new VarInsn(this.opcode, this.var), this);
   }
}
