package miteren;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Pairs each key with the label at the same position, and dflt is the label taken when no key
 * matches.
 */
public final class ArrayTag extends FlowBlock {
   private List keys;
   public ReferenceNode dflt;
   public List labels;

   /**
    * A null keys or labels array yields an empty list rather than an error.
    */
   public ArrayTag(ReferenceNode dflt, int[] keys, ReferenceNode[] labels) {
      super(171);
      this.dflt = dflt;
      this.keys = new ArrayList(keys == null?0:keys.length);
      this.labels = new ArrayList(labels == null?0:labels.length);
      if(keys != null) {
         for(int idx = 0; idx < keys.length; ++idx) {
            this.keys.add(Integer.valueOf(keys[idx]));
         }
      }

      if(labels != null) {
         this.labels.addAll(Arrays.asList(labels));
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
      int[] keys = new int[this.keys.size()];

      for(int i = 0; i < keys.length; ++i) {
         keys[i] = ((Integer)this.keys.get(i)).intValue();
      }

      LinkedNode[] nodes = new LinkedNode[this.labels.size()];

      for(int i = 0; i < nodes.length; ++i) {
         nodes[i] = IntArrayUtil.linkedNodeOf((ReferenceNode)this.labels.get(i));
      }

      e.visitSwitchInsn(IntArrayUtil.linkedNodeOf(this.dflt), keys, nodes);
      IntArrayUtil.finishAccept(this, e);
   }

   @Override
   public final FlowBlock transform(Map data) {
      // Null keys gives the copy its own empty list, which is then filled from this one. dflt
      // and labels are remapped through data, and the keys are copied unchanged.
      ArrayTag copy = new ArrayTag(IntArrayUtil.mapReference(this.dflt, data), null, IntArrayUtil.mapReferences(this.labels, data));
      copy.keys.addAll(this.keys);
      return IntArrayUtil.copyExtras(copy, this);
   }
}
