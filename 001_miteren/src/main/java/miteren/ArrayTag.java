package miteren;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Pairs each index with the element at the same position, and the owner is the value that selects
 * between them.
 */
public final class ArrayTag extends FlowBlock {
   private List indices;
   public ReferenceNode owner;
   public List elements;

   /**
    * A null indices or elements array yields an empty list rather than an error.
    */
   public ArrayTag(ReferenceNode array, int[] indices, ReferenceNode[] elements) {
      super(171);
      this.owner = array;
      this.indices = new ArrayList(indices == null?0:indices.length);
      this.elements = new ArrayList(elements == null?0:elements.length);
      if(indices != null) {
         for(int idx = 0; idx < indices.length; ++idx) {
            this.indices.add(Integer.valueOf(indices[idx]));
         }
      }

      if(elements != null) {
         this.elements.addAll(Arrays.asList(elements));
      }

   }

   @Override
   public final int size() {
      return 12;
   }

   /**
    * Unboxes the keys and maps each element to its linked node in the same order before visiting.
    * finishAccept runs only after the switch has been emitted.
    */
   @Override
   public final void emit(DelegatingCodeVisitor e) {
      int[] indexArray = new int[this.indices.size()];

      for(int i = 0; i < indexArray.length; ++i) {
         indexArray[i] = ((Integer)this.indices.get(i)).intValue();
      }

      LinkedNode[] nodes = new LinkedNode[this.elements.size()];

      for(int i = 0; i < nodes.length; ++i) {
         nodes[i] = IntArrayUtil.linkedNodeOf((ReferenceNode)this.elements.get(i));
      }

      e.visitSwitchInsn(IntArrayUtil.linkedNodeOf(this.owner), indexArray, nodes);
      IntArrayUtil.finishAccept(this, e);
   }

   @Override
   public final FlowBlock transform(Map data) {
      // Null indices gives the copy its own empty list, which is then filled from this one. Owner
      // and elements are remapped through data, and the keys are copied unchanged.
      ArrayTag copy = new ArrayTag(IntArrayUtil.mapReference(this.owner, data), (int[])null, IntArrayUtil.mapReferences(this.elements, data));
      copy.indices.addAll(this.indices);
      return IntArrayUtil.copyExtras(copy, this);
   }
}
