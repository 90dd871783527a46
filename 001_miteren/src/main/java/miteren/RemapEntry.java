/*
 * Mutable record linked through next, holding a name, an index and three LinkedNode references.
 */
package miteren;

final class RemapEntry {
   public LinkedNode ownerType;
   public int index;
   public String name;
   public LinkedNode descriptor;
   public LinkedNode returnType;
   public RemapEntry next;

   public RemapEntry() {
   }
}
