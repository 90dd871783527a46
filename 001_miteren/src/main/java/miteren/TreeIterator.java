package miteren;

import java.util.Iterator;

/**
 * Base iterator over OpenHashSet2 slots, the twin of SetIterator. index -1 means not yet
 * positioned; removeIndex -1 means nothing to remove.
 */
abstract class TreeIterator implements Iterator {
   public final OpenHashSet2 set;
   public int index = -1;
   public int removeIndex = -1;

   public TreeIterator(OpenHashSet2 set, byte unused) {
      this.set = set;
   }

   @Override
   public boolean hasNext() {
      if (this.index == -1) {
         Bytecode.advance(this);
      }
      return this.index < this.set.table.length;
   }

   @Override
   public void remove() {
      if (this.removeIndex == -1) {
         throw new IllegalStateException("value already removed, call next first");
      }
      Util.removeSetSlot(this.set, this.removeIndex);
      // An entry shifted into the freed slot is reached by advancing from one slot earlier.
      if (this.set.table[this.removeIndex] != OpenHashSet2.EMPTY) {
         --this.removeIndex;
         Bytecode.advance(this);
      }
      this.removeIndex = -1;
   }
}
