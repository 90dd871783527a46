/*
 * Immutable holder of a key, a caller-supplied hash and a value. Equality needs all three to
 * match, and hashCode mixes the stored hash with the value's hash.
 */
package miteren;

/**
 * One entry of an ObjectIntHashMap: key, its caller-given hash and value.
 */
final class HashedEntry {
   private final Object key;
   private final int hash;
   private final Object value;

   public HashedEntry(Object key, int hash, Object value) {
      this.key = key;
      this.hash = hash;
      this.value = value;
   }

   public final Object getKey() {
      return this.key;
   }

   public final int getHash() {
      return this.hash;
   }

   public final Object getValue() {
      return this.value;
   }

   @Override
   public final boolean equals(Object o) {
      if (!(o instanceof HashedEntry)) {
         return false;
      }
      HashedEntry e = (HashedEntry) o;
      // The stored hashes are compared before equals is called on the key. A null value matches
      // only a null value.
      return e.hash == this.hash && this.key.equals(e.key)
            && (this.value == null ? e.value == null : this.value.equals(e.value));
   }

   @Override
   public final int hashCode() {
      return this.hash ^ (this.value == null ? 0 : this.value.hashCode());
   }
}
