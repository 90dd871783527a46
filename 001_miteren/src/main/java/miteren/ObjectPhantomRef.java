/*
 * Phantom reference that records the referent's class and toString() at creation, because a
 * phantom reference's get() always returns null.
 */
package miteren;

import java.lang.ref.PhantomReference;
import java.lang.ref.ReferenceQueue;

final class ObjectPhantomRef extends PhantomReference {
   public final Class referentClass;
   public final String referentString;

   public ObjectPhantomRef(Object referent, ReferenceQueue queue) {
      super(referent, queue);
      this.referentClass = referent.getClass();
      this.referentString = referent.toString();
   }
}
