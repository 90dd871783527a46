package miteren;

/**
 * One InnerClasses entry: inner name, outer class, simple name and access flags.
 */
public final class InnerClassEntry {
   public String name;
   public String outerName;
   public String innerName;
   public int access;

   public InnerClassEntry(String name, String outerName, String innerName, int access) {
      this.name = name;
      this.outerName = outerName;
      this.innerName = innerName;
      this.access = access;
   }
}
