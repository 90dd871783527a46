package miteren;

public class Util {

   // ---- bytecode core: types (ASM Type) ----

   /** The type of an internal name, or of an array descriptor. */
   public static JvmType typeForName(String internalName) {
      return JvmType.getObjectType(internalName);
   }

   public static String describe(JvmType type) {
      return type.getDescriptor();
   }
}
