package miteren;

public class IntArrayUtil {
   public static void logMessage(LogMarker level, String message) {
      Log.log(Log.main, level, message, null);
   }

   // ---- /fccd speed: the player's capability fields, by name ----

   /** Fields are looked up by the names written at the call; nothing to prepare. */
   public static void prepareReflection() {
   }

   public static java.lang.reflect.Field accessibleField(Class owner, String name) {
      return Bytecode.findField(owner, name, true);
   }

   public static void setFloat(java.lang.reflect.Field field, Object target, float value) {
      try {
         field.setFloat(target, value);
      } catch (IllegalAccessException e) {
         throw new IllegalStateException(e);
      }
   }
}
