/*
 * Holds either a lone ref, leaving owner, name and parameters null, or an owner and name with a
 * new mutable parameter list; toString tells the two apart by whether ref is null.
 */
package miteren;

import java.util.ArrayList;
import java.util.List;

final class Entry {
   public final String ref;

   /**
    * The no-argument constructor gives "T:null:null:[]".
    */
   public final String toString() {
      return this.ref != null?"C:" + this.ref:"T:" + this.owner + ":" + this.name + ":" + this.parameters;
   }
   public final String owner;
   public final String name;
   public final List parameters;

   public Entry() {
      this(null, null);
   }

   public Entry(String ref) {
      this.owner = null;
      this.name = null;
      this.ref = ref;
      this.parameters = null;
   }

   public Entry(String owner, String name) {
      this(owner, name, new ArrayList());
   }

   private Entry(String owner, String name, List parameters) {
      this.owner = owner;
      this.name = name;
      this.ref = null;
      this.parameters = parameters;
   }
}
