package miteren;

import java.lang.reflect.Field;
import java.net.URISyntaxException;
import java.nio.file.Path;
import java.nio.file.Paths;

import miteren.launch.Launcher;

public class Bytecode {
   // ---- mod container: side, source, reflection on the host's bus ----

   /** The launcher's side: true when the game jar holds the client's main class. */
   public static boolean isClient() {
      return Launcher.isClient();
   }

   /** The jar or directory the mod's classes come from. */
   public static Path getSourcePath() {
      try {
         return Paths.get(Bytecode.class.getProtectionDomain().getCodeSource().getLocation().toURI());
      } catch (URISyntaxException e) {
         throw new IllegalStateException(e);
      }
   }

   /** The field declared by owner or a superclass, made accessible; null when absent unless required. */
   public static Field findField(Class owner, String name, boolean required) {
      for (Class c = owner; c != null; c = c.getSuperclass()) {
         try {
            Field field = c.getDeclaredField(name);
            field.setAccessible(true);
            return field;
         } catch (NoSuchFieldException e) {
         }
      }
      if (required) {
         throw new IllegalStateException("no field " + name + " in " + owner.getName());
      }
      return null;
   }

   public static void setFieldValue(Field field, Object target, Object value) {
      try {
         field.set(target, value);
      } catch (IllegalAccessException e) {
         throw new IllegalStateException(e);
      }
   }

   // ---- client PlayerSource (cq): the client chunk map field, by type ----

   /** The first field owner declares with exactly that type, made accessible. */
   public static Field findFieldByType(Class owner, Class type) {
      for (Field field : owner.getDeclaredFields()) {
         if (field.getType() == type) {
            field.setAccessible(true);
            return field;
         }
      }
      throw new IllegalStateException("no " + type.getName() + " field in " + owner.getName());
   }

   public static Object getFieldValue(Field field, Object target) {
      try {
         return field.get(target);
      } catch (IllegalAccessException e) {
         throw new IllegalStateException(e);
      }
   }

   public static int toInt(Number value) {
      return value.intValue();
   }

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
}
