package miteren;

/**
 * A module's requirement: module name, flags and version (null when none).
 */
public final class FieldEntry {
   public String name;
   public int access;
   public String version;

   public FieldEntry(String name, int access, String version) {
      this.name = name;
      this.access = access;
      this.version = version;
   }
}
