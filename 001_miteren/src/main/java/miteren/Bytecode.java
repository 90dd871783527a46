package miteren;

import java.util.NoSuchElementException;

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
