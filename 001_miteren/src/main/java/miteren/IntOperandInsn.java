package miteren;

import java.util.Map;

/**
 * BIPUSH, SIPUSH or NEWARRAY with its int operand (for NEWARRAY the array element code 4 to 11).
 */
public final class IntOperandInsn extends FlowBlock {
   public int operand;

   public IntOperandInsn(int opcode, int operand) {
      super(opcode);
      this.operand = operand;
   }

   @Override
   public final int size() {
      return 1;
   }

   @Override
   public final void emit(DelegatingCodeVisitor visitor) {
      visitor.visitIntOperandInsn(this.opcode, this.operand);
      IntArrayUtil.acceptAnnotations(this, visitor);
   }

   @Override
   public final FlowBlock transform(Map labels) {
      return IntArrayUtil.cloneAnnotations(new IntOperandInsn(this.opcode, this.operand), this);
   }
}
