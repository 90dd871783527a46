package miteren;

public class Bytecode {
   public static void log(Named logger, String format, Object... args) {
      Log.log(logger, LogMarker.INFO, String.format(format, args), null);
   }

   public static void logWarn(Named logger, String message) {
      Log.log(logger, LogMarker.WARN, message, null);
   }

   public static void logError(Named logger, String message, Throwable thrown) {
      Log.log(logger, LogMarker.ERROR, message, thrown);
   }

   public static void logThrowable(Named logger, String message, Throwable thrown) {
      Log.log(logger, LogMarker.WARN, message, thrown);
   }

   public static void register(LogSink sink) {
      Log.sink = sink;
   }

   public static void registerAdapter(Class annotation, AnnotationValidator validator) {
      TypeRegistry.identityAdapters.put(annotation, validator);
   }

   // --- client (ChunkRegion, RenderCache, FeatureFlags2) ---

   /**
    * Chunk slots of a region diameter chunks wide.
    */
   public static int chunkSlots(int diameter) {
      return diameter * diameter;
   }

   public static int roundUp(int value, int multiple) {
      return (value + multiple - 1) / multiple * multiple;
   }

   public static Object getFieldValueByType(Class owner, Class type, Object instance) {
      return CommonUtil.readField(CommonUtil.findFieldOfType(owner, type), instance);
   }

   /**
    * Whether the mod's detection class is on the class path (looked up, not loaded).
    */
   public static boolean isModLoaded(CoreModPlugin plugin) {
      ClassLoader loader = Thread.currentThread().getContextClassLoader();
      if (loader == null) {
         loader = Bytecode.class.getClassLoader();
      }
      return loader.getResource(plugin.className.replace('.', '/') + ".class") != null;
   }
}
