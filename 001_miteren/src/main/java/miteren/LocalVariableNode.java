/*
 * A plain mutable record: the constructor copies its six arguments into public fields with no
 * checks, so nulls are kept as given and callers may change any field later.
 */
package miteren;

/**
 * A local variable's name, descriptor, signature, scope and slot.
 */
public final class LocalVariableNode {
   public String name;
   public String desc;
   public String signature;
   public ReferenceNode start;
   public ReferenceNode end;
   public int index;

   public LocalVariableNode(String name, String desc, String signature, ReferenceNode start, ReferenceNode end, int index) {
      this.name = name;
      this.desc = desc;
      this.signature = signature;
      this.start = start;
      this.end = end;
      this.index = index;
   }
}
