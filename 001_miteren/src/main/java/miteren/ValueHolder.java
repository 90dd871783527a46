/*
 * Fixed value holder: getValue returns the value passed at construction, stored alongside an
 * owner, key and index.
 */
package miteren;

final class ValueHolder implements ValueSupplier {
   private OwnerRef owner;
   private Object value;
   private Object key;
   private int index;

   public ValueHolder(OwnerRef owner, Object key, int index, Object value) {
      this.owner = owner;
      this.key = key;
      this.index = index;
      this.value = value;
   }

   @Override
   public final Object getValue() {
      return this.value;
   }
}
