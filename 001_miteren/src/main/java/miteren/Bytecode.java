package miteren;

import java.util.NoSuchElementException;
import java.lang.reflect.Field;
import java.net.URISyntaxException;
import java.nio.file.Path;
import java.nio.file.Paths;
import miteren.launch.Launcher;

public class Bytecode {

   // ---- collections: iterator steps and table access (IntArrayUtil holds the hashing) ----

   /** ArrayIterator's step: moves past the next entry; currentIndex then gives its slot. */
   public static void advance(ArrayIterator it) {
      IntArrayUtil.step(it);
   }

   public static int currentIndex(ArrayIterator it) {
      return it.lastIndex;
   }

   public static Object[] values(ObjectHashMap m) {
      return m.values;
   }

   public static void advance(FieldIterator2 it) {
      it.index = IntArrayUtil.nextSlot(it.array.keys, it.array.fillValue, it.lastIndex + 1);
   }

   static int step(FieldIterator2 it) {
      if (it.index == -1) {
         advance(it);
      }
      if (it.index >= it.array.keys.length) {
         throw new NoSuchElementException();
      }
      it.lastIndex = it.index;
      it.index = IntArrayUtil.nextSlot(it.array.keys, it.array.fillValue, it.index + 1);
      return it.lastIndex;
   }

   public static int[] keysOf(IdentityHashTable t) {
      return t.keys;
   }

   public static int fillValueOf(IdentityHashTable t) {
      return t.fillValue;
   }

   /** Removes the entry in slot i, if any, and returns its value. */
   public static Object removeAt(IdentityHashTable t, int i) {
      if (t.keys[i] == t.fillValue) {
         return null;
      }
      Object v = t.values[i];
      IntArrayUtil.shiftOut(t.keys, t.values, t.fillValue, i);
      --t.size;
      return v;
   }

   public static void advance(SetIterator it) {
      it.index = IntArrayUtil.nextSlot(it.source.table, it.removeIndex + 1);
   }

   static int step(SetIterator it) {
      if (it.index == -1) {
         advance(it);
      }
      if (it.index >= it.source.table.length) {
         throw new NoSuchElementException();
      }
      it.removeIndex = it.index;
      it.index = IntArrayUtil.nextSlot(it.source.table, it.index + 1);
      return it.removeIndex;
   }

   public static Object[] table(OpenHashSet s) {
      return s.table;
   }

   public static Object placeholder() {
      return OpenHashSet.placeholder;
   }

   public static boolean removeSlot(OpenHashSet s, int i) {
      return IntArrayUtil.removeAt(s, i);
   }

   public static void advance(TreeIterator it) {
      it.index = IntArrayUtil.nextSlot(it.set.table, it.removeIndex + 1);
   }

   static int step(TreeIterator it) {
      if (it.index == -1) {
         advance(it);
      }
      if (it.index >= it.set.table.length) {
         throw new NoSuchElementException();
      }
      it.removeIndex = it.index;
      it.index = IntArrayUtil.nextSlot(it.set.table, it.index + 1);
      return it.removeIndex;
   }

   public static Object nextValue(TreeValueIterator it) {
      return it.root.table[step(it)];
   }

   public static int size(IntList l) {
      return l.size;
   }

   public static int[] data(IntList l) {
      return l.data;
   }

   public static void removeAt(IntList l, int i) {
      if (i < 0 || i >= l.size) {
         throw new IndexOutOfBoundsException("index " + i + ", size " + l.size);
      }
      System.arraycopy(l.data, i + 1, l.data, i, l.size - i - 1);
      --l.size;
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
