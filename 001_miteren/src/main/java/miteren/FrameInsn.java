/*
 * Keeps one stack map frame as lists of local and stack entries. The constructor keeps only the
 * lists its frame type uses. emit hands them back to a DelegatingCodeVisitor with each
 * ReferenceNode replaced through IntArrayUtil.getLabel, and transform builds a copy whose
 * ReferenceNode entries are swapped through the given map.
 */
package miteren;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * A stack map frame. type is -1 (expanded), 0 (full), 1 (append), 2 (chop), 3 (same) or 4 (same,
 * one stack item). Uninitialized values are kept as the ReferenceNode of their NEW instruction.
 */
public final class FrameInsn extends FlowBlock {
   public int type;
   public List local;
   public List stack;

   private FrameInsn() {
      super(-1);
   }

   public FrameInsn(int type, int numLocal, Object[] local, int numStack, Object[] stack) {
      super(-1);
      this.type = type;
      switch (type) {
         case -1:
         case 0:
            this.local = asList(numLocal, local);
            this.stack = asList(numStack, stack);
            break;
         case 1:
            this.local = asList(numLocal, local);
            break;
         case 2:
            // Only the number of removed locals matters.
            this.local = Arrays.asList(new Object[numLocal]);
            break;
         case 3:
            break;
         case 4:
            this.stack = asList(1, stack);
            break;
      }
   }

   private static List asList(int n, Object[] values) {
      // Arrays.asList and subList are views, so these lists read through to the caller's array,
      // trimmed to the given count; changing the array afterwards changes the frame.
      return Arrays.asList(values).subList(0, n);
   }

   @Override
   public final int size() {
      return 14;
   }

   @Override
   public final void emit(DelegatingCodeVisitor visitor) {
      switch (this.type) {
         case -1:
         case 0:
            // Full and expanded frames use both lists, and the constructor set both for these
            // types, so neither is null here.
            visitor.visitFrameData(this.type, this.local.size(), labels(this.local), this.stack.size(), labels(this.stack));
            break;
         case 1:
            visitor.visitFrameData(this.type, this.local.size(), labels(this.local), 0, null);
            break;
         case 2:
            // A chop frame passes only how many locals it drops, taken from the size of its
            // null-filled list.
            visitor.visitFrameData(this.type, this.local.size(), null, 0, null);
            break;
         case 3:
            visitor.visitFrameData(this.type, 0, null, 0, null);
            break;
         case 4:
            visitor.visitFrameData(this.type, 0, null, 1, labels(this.stack));
            break;
      }
   }

   private static Object[] labels(List values) {
      Object[] out = new Object[values.size()];
      for (int i = 0; i < out.length; ++i) {
         Object v = values.get(i);
         out[i] = v instanceof ReferenceNode ? IntArrayUtil.getLabel((ReferenceNode) v) : v;
      }
      return out;
   }

   private static List mapped(List values, Map labels) {
      // Frame types that carry no stack or no local list leave these null, and the copy keeps them
      // null.
      if (values == null) {
         return null;
      }
      List out = new ArrayList(values.size());
      for (Object v : values) {
         // Each ReferenceNode is replaced by whatever the map holds for it; other entries are kept
         // unchanged.
         out.add(v instanceof ReferenceNode ? labels.get(v) : v);
      }
      return out;
   }

   @Override
   public final FlowBlock transform(Map labels) {
      // The private constructor skips the per-type list building, since mapped copies the lists
      // instead.
      FrameInsn copy = new FrameInsn();
      copy.type = this.type;
      copy.local = mapped(this.local, labels);
      copy.stack = mapped(this.stack, labels);
      return copy;
   }
}
