/*
 * Iterator over an IdentityHashTable whose next() is computed by IntArrayUtil.nextEntry from this
 * iterator's state.
 */
package miteren;

final class NodeIterator extends FieldIterator2 {
   public final IdentityHashTable source;

   public NodeIterator(IdentityHashTable sourceTable) {
      this(sourceTable, (byte) 0);
   }

   @Override
   public final Object next() {
      return IntArrayUtil.nextEntry(this);
   }

   private NodeIterator(IdentityHashTable sourceTable, byte marker) {
      super(sourceTable, (byte) 0);
      this.source = sourceTable;
   }
}
