package miteren;

public class Common {
   public static void logInfo(Named logger, String message) {
      Log.log(logger, LogMarker.INFO, message, null);
   }

   public static void logError(Named logger, String message, Throwable thrown) {
      Log.log(logger, LogMarker.ERROR, message, thrown);
   }

   // --- reflection (TextureFieldCache, ReflectionCache): CommonUtil's ---

   public static void prepareReflection() {
      CommonUtil.prepareReflection();
   }

   public static java.lang.reflect.Field findField(Class owner, String name) {
      return CommonUtil.findField(owner, name);
   }

   public static java.lang.reflect.Field findFieldOfType(Class owner, Class type) {
      return CommonUtil.findFieldOfType(owner, type);
   }

   public static java.lang.reflect.Method findMethod(Class owner, String name, Class[] parameters) {
      return CommonUtil.findMethod(owner, name, parameters);
   }

   public static Object readField(Class owner, String name, Object instance) {
      return CommonUtil.readField(CommonUtil.findField(owner, name), instance);
   }

   public static Object readFieldOfType(Class owner, Class type, Object instance) {
      return CommonUtil.readField(CommonUtil.findFieldOfType(owner, type), instance);
   }

   // --- matrices (Matrix4f2) ---

   /**
    * Matrices are column-major, as GL takes them: row r of column c is element c * 4 + r.
    */
   public static double elementAt(Matrix4f2 matrix, int row, int column) {
      return matrix.elements[column * 4 + row];
   }

   /**
    * Nothing to set up before the first matrix.
    */
   public static void initialize() {
   }

   // --- atlas contexts (CompileContext) ---

   public static void checkFlags(int flags) {
      if (flags < 0) {
         throw new IllegalArgumentException("negative pass " + flags);
      }
   }
}
