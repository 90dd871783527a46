package miteren;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

public class Utils {
   public static boolean isBelow(LogMarker level, LogMarker threshold) {
      return level.ordinal() < threshold.ordinal();
   }

   /**
    * Binds a config node onto value: a Map takes every entry of the node; any other object takes
    * the entries named by its @ConfigKey fields and the child sections named by its
    * @FieldDescription fields. Keys and sections the node lacks keep their current value. A value
    * that does not convert or that a registered validator refuses throws LineParseException with
    * the entry's line.
    */
   public static Object resolveValue(ConfigNode config, Object value, Type type, Field field) {
      try {
         if (type instanceof ParameterizedType) {
            Type valueType = ((ParameterizedType) type).getActualTypeArguments()[1];
            for (Object item : config.items) {
               ConfigEntry entry = (ConfigEntry) item;
               ((Map) value).put(entry.key, convertValue(entry, valueType));
            }
            return value;
         }
         for (Field f : ((Class) type).getFields()) {
            FieldDescription section = f.getAnnotation(FieldDescription.class);
            ConfigKey key = f.getAnnotation(ConfigKey.class);
            if (section != null) {
               for (Object child : config.children) {
                  if (section.description().equals(((ConfigNode) child).key)) {
                     Object current = resolveValue((ConfigNode) child, f.get(value), f.getGenericType(), f);
                     if (!Modifier.isFinal(f.getModifiers())) {
                        f.set(value, current);
                     }
                  }
               }
            } else if (key != null) {
               for (Object item : config.items) {
                  ConfigEntry entry = (ConfigEntry) item;
                  if (entry.key.equals(key.value())) {
                     Object converted = convertValue(entry, f.getGenericType());
                     for (Annotation a : f.getAnnotations()) {
                        AnnotationValidator validator = (AnnotationValidator) TypeRegistry.identityAdapters.get(a.annotationType());
                        if (validator != null && !validator.isValid(a, converted)) {
                           throw new LineParseException(entry.position, "value " + entry.value + " out of range for " + entry.key);
                        }
                     }
                     f.set(value, converted);
                  }
               }
            }
         }
         return value;
      } catch (LineParseException | IllegalAccessException e) {
         throw Utils.<RuntimeException>sneakyThrow(e);
      }
   }

   static Object convertValue(ConfigEntry entry, Type type) throws LineParseException {
      String text = entry.value;
      TextConverter converter = (TextConverter) TypeRegistry.adapters.get(type);
      try {
         if (converter != null) {
            return converter.fromText(text);
         } else if (type == boolean.class || type == Boolean.class) {
            if (text.equals("true") || text.equals("false")) {
               return Boolean.valueOf(text);
            }
         } else if (type == int.class || type == Integer.class) {
            return Integer.valueOf(text);
         } else if (type == double.class || type == Double.class) {
            return Double.valueOf(text);
         } else if (type == float.class || type == Float.class) {
            return Float.valueOf(text);
         } else if (type == String.class) {
            return text;
         } else if (type instanceof Class && ((Class) type).isEnum()) {
            return Enum.valueOf((Class) type, text);
         }
      } catch (IllegalArgumentException e) {
         // NumberFormatException and unknown enum names alike
      }
      throw new LineParseException(entry.position, "invalid value " + text + " for " + entry.key);
   }

   @SuppressWarnings("unchecked")
   static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   // ---- launch patches (LaunchClassLoaderRemapper)

   /** The launch class loader, by internal name. */
   public static String remappedOwner() {
      return ClassTransformer.internalName;
   }

   public static void applyRemapper(ClassHolderInfo holder) {
      holder.dirty = true;
   }
}
