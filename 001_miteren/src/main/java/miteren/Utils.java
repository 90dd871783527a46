/*
 * Static helpers in several groups: log level comparison, reflective binding of parsed config
 * nodes onto objects with text-to-value conversion, operations on the open-hash maps, int sets and
 * identity tables, field lookup, instruction-list edits and class-name spelling. Config binding is
 * where the logic lies: resolveValue walks a ConfigNode and calls convertValue for each entry it
 * matches, and checked failures leave through sneakyThrow unwrapped. Most other members forward to
 * IntArrayUtil or read one field.
 */
package miteren;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ListIterator;
import java.util.Map;

public class Utils {
   public static boolean isBelow(LogMarker level, LogMarker threshold) {
      // Compares declaration order of the enum constants; equal levels are not below each other.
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
            // Argument 1 of a Map<K, V> type is V; keys go in as the entry's strings, and every
            // item of the node is put, replacing any existing mapping.
            Type valueType = ((ParameterizedType) type).getActualTypeArguments()[1];
            for (Object item : config.items) {
               ConfigEntry entry = (ConfigEntry) item;
               ((Map) value).put(entry.key, convertValue(entry, valueType));
            }
            return value;
         }
         // getFields sees only public fields, inherited ones included; a field carrying both
         // annotations is treated as a section only.
         for (Field f : ((Class) type).getFields()) {
            FieldDescription section = f.getAnnotation(FieldDescription.class);
            ConfigKey key = f.getAnnotation(ConfigKey.class);
            if (section != null) {
               for (Object child : config.children) {
                  if (section.description().equals(((ConfigNode) child).key)) {
                     Object current = resolveValue((ConfigNode) child, f.get(value), f.getGenericType(), f);
                     // resolveValue returns the object it was given, so skipping the write on a
                     // final field loses nothing and avoids the IllegalAccessException that
                     // setting it would raise.
                     if (!Modifier.isFinal(f.getModifiers())) {
                        f.set(value, current);
                     }
                  }
               }
            } else if (key != null) {
               for (Object item : config.items) {
                  ConfigEntry entry = (ConfigEntry) item;
                  // Each matching entry is converted, checked and written in order, so a later
                  // entry with the same key overwrites an earlier one.
                  if (entry.key.equals(key.value())) {
                     Object converted = convertValue(entry, f.getGenericType());
                     // Every annotation on the field is looked up as a validator by its annotation
                     // type, and the check runs before the write, so a refused value never reaches
                     // the field.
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
         // Both exception types are rethrown as they are, without wrapping, although this method
         // declares neither.
         throw Utils.<RuntimeException>sneakyThrow(e);
      }
   }

   static Object convertValue(ConfigEntry entry, Type type) throws LineParseException {
      String text = entry.value;
      // A converter registered for the exact type wins over the built-in cases below, even for
      // boolean or int.
      TextConverter converter = (TextConverter) TypeRegistry.adapters.get(type);
      try {
         if (converter != null) {
            return converter.fromText(text);
         } else if (type == boolean.class || type == Boolean.class) {
            // Only the exact lower-case words pass; anything else, such as TRUE or yes, falls
            // through to the final throw.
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
            // Unknown constant names raise IllegalArgumentException and end in the same
            // LineParseException; types with no case here, such as long, fall straight through to
            // it.
            return Enum.valueOf((Class) type, text);
         }
      } catch (IllegalArgumentException e) {
         // NumberFormatException and unknown enum names alike
      }
      throw new LineParseException(entry.position, "invalid value " + text + " for " + entry.key);
   }

   @SuppressWarnings("unchecked")
   static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // T is inferred as RuntimeException at the call site, so javac asks for no handler, and the
      // erased cast throws the original throwable unchanged; the return type only lets callers
      // write throw sneakyThrow(e).
      throw (T) thrown;
   }

   // ---- collections: ObjectHashMap, IntSeq, IdentityHashTable views ----

   public static int scaledCapacity(int n, int loadFactor) {
      return IntArrayUtil.scaledCapacity(n, loadFactor);
   }

   public static int roundUpPow2(int n) {
      return IntArrayUtil.tableSize(n);
   }

   public static int findSlot(ObjectHashMap m, Object key) {
      return IntArrayUtil.probe(m.keys, null, key, key.hashCode());
   }

   public static void rehash(ObjectHashMap m) {
      // The fields are replaced first, so the locals keep the old arrays for reinsert to read.
      Object[] keys = m.keys;
      Object[] values = m.values;
      m.keys = new Object[keys.length << 1];
      m.values = new Object[keys.length << 1];
      IntArrayUtil.reinsert(keys, values, null, m.keys, m.values, null);
   }

   /** Removes the entry in slot i, if any, and returns its value. */
   public static Object removeSlot(ObjectHashMap m, int i) {
      if (m.keys[i] == null) {
         return null;
      }
      Object v = m.values[i];
      IntArrayUtil.shiftOut(m.keys, m.values, null, i);
      --m.size;
      return v;
   }

   public static Map.Entry nextEntry(EntryIterator it) {
      int i = IntArrayUtil.step(it);
      return IntArrayUtil.slotEntry(it.map.keys[i], it.map.values, i);
   }

   /** Adds v to s; false if it was there. */
   public static boolean addValue(IntSeq s, int v) {
      // defaultValue marks empty slots, so it cannot be stored in the array itself; its presence
      // is kept in hasDefault and still counted in count.
      if (v == s.defaultValue) {
         if (s.hasDefault) {
            return false;
         }
         s.hasDefault = true;
         ++s.count;
         return true;
      }
      int i = IntArrayUtil.probe(s.values, s.defaultValue, v);
      // probe stops at the slot holding v or at the first empty one, so finding v means it is
      // already present.
      if (s.values[i] == v) {
         return false;
      }
      s.values[i] = v;
      int stored = ++s.count - (s.hasDefault ? 1 : 0);
      // capacity is a load factor in sixteenths of the table: with 16 slots and capacity 12 the
      // table doubles when a 13th non-default value is stored.
      if (stored > s.values.length * s.capacity / 16) {
         int[] values = s.values;
         s.values = new int[values.length << 1];
         // A new int array is all zeros, so it only needs filling when zero is not the empty
         // marker.
         if (s.defaultValue != 0) {
            java.util.Arrays.fill(s.values, s.defaultValue);
         }
         for (int k : values) {
            if (k != s.defaultValue) {
               s.values[IntArrayUtil.probe(s.values, s.defaultValue, k)] = k;
            }
         }
      }
      return true;
   }

   public static int count(IntSeq s) {
      return s.count;
   }

   public static int firstValue(IntSeq s) {
      return IntArrayUtil.intSeqIterator(s).computeNext();
   }

   public static IntegerIterator iterator(IntSeq s) {
      return IntArrayUtil.intSeqIterator(s);
   }

   public static int sizeOf(IdentityHashTable t) {
      return t.size;
   }

   public static void clearAll(IdentityHashTable t) {
      IntArrayUtil.clearTable(t);
   }

   public static Object getValue(IdentityHashTable t, int key) {
      return IntArrayUtil.get(t, key);
   }

   public static Object removeKey(IdentityHashTable t, int key) {
      return IntArrayUtil.remove(t, key);
   }

   // ---- reflection: the first field of owner with the given type, made accessible ----

   public static java.lang.reflect.Field findField(Class owner, Class type) {
      return CommonUtil.findFieldOfType(owner, type);
   }

   // ---- tree: instruction list (ASM InsnList, AbstractInsnNode) ----

   public static ListIterator instructionIterator(OperandPair list) {
      return IntArrayUtil.listIterator(list);
   }

   public static ListIterator listIteratorAt(OperandPair list, int index) {
      return IntArrayUtil.listIteratorAt(list, index);
   }

   /** Inserts insn just before location. */
   public static void insertInstruction(OperandPair list, FlowBlock location, FlowBlock insn) {
      IntArrayUtil.insertBefore(list, location, insn);
   }

   public static int opcodeOf(FlowBlock insn) {
      return IntArrayUtil.getOpcode(insn);
   }

   public static void setOpcode(FlowBlock insn, int opcode) {
      IntArrayUtil.setOpcode(insn, opcode);
   }

   // ---- launch patches (LaunchClassLoaderRemapper)

   /** The launch class loader, by internal name. */
   public static String remappedOwner() {
      return ClassTransformer.internalName;
   }

   public static void applyRemapper(ClassHolderInfo holder) {
      holder.dirty = true;
   }

   // ---- class-transform patches (ConstructorRedirectTransformer)

   /** A class name in internal form: a/b/C. */
   public static String toInternalName(String name) {
      return name.replace('.', '/');
   }

   public static String normalizeName(String name) {
      return toInternalName(name);
   }

   /** A class name in source form a.b.C; null stays null. */
   public static String toTypeName(String name) {
      // Null passes through as null, whereas toInternalName would throw on it.
      return name == null ? null : name.replace('/', '.');
   }

   public static boolean atLeast(int count, int min) {
      return count >= min;
   }
}
