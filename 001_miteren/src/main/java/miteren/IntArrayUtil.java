package miteren;

public class IntArrayUtil {
   public static void logMessage(LogMarker level, String message) {
      Log.log(Log.main, level, message, null);
   }

   // --- reflection (CompiledModel, FrustumReflection): CommonUtil's ---

   public static void init() {
      CommonUtil.prepareReflection();
   }

   public static void prepareMappings() {
      CommonUtil.prepareReflection();
   }

   public static java.lang.reflect.Field findField(Class owner, String name) {
      return CommonUtil.findField(owner, name);
   }

   public static java.lang.reflect.Field findFieldOfType(Class owner, Class type) {
      return CommonUtil.findFieldOfType(owner, type);
   }
}
