/*
 * Label node in an instruction list: emitting visits its label, copying looks up its replacement
 * in the map, and size() is 8.
 */
package miteren;

import java.util.Map;

public final class ReferenceNode extends FlowBlock {
   public LinkedNode target;

   public ReferenceNode() {
      super(-1);
   }

   @Override
   public final void emit(DelegatingCodeVisitor mv) {
      mv.visitLabel(IntArrayUtil.getLabel(this));
   }

   @Override
   public final FlowBlock transform(Map map) {
      // Gives null if the map has no replacement for this label.
      return (FlowBlock)map.get(this);
   }

   @Override
   public final int size() {
      return 8;
   }
}
