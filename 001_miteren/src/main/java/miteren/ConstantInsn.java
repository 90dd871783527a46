/*
 * Holds one LDC constant as a FlowBlock node, replays it to a visitor and copies itself together
 * with its annotations.
 */
package miteren;

import java.util.Map;

/**
 * LDC (18) of an Integer, Float, Long, Double, String, JvmType or MemberRef.
 */
public final class ConstantInsn extends FlowBlock {
   public Object value;

   public ConstantInsn(Object value) {
      super(18);
      this.value = value;
   }

   @Override
   public final int size() {
      return 9;
   }

   /**
    * The constant is visited before the annotations, so they attach to this instruction.
    */
   @Override
   public final void emit(DelegatingCodeVisitor visitor) {
      visitor.visitConstant(this.value);
      IntArrayUtil.acceptAnnotations(this, visitor);
   }

   /**
    * Labels are not used because an LDC has no jump targets; the copy shares the same value
    * object.
    */
   @Override
   public final FlowBlock transform(Map labels) {
      return IntArrayUtil.cloneAnnotations(new ConstantInsn(this.value), this);
   }
}
