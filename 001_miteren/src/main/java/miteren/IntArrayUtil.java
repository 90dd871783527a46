package miteren;

import java.util.AbstractMap;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

public class IntArrayUtil {

   // ---- open-hash tables: sizing, probing, removal by backward shift (one implementation; the
   // ---- other facade names below and in Util/Common/Utils/Bytecode/Internals point here) ----

   /** Slots needed so n sixteenths fit under loadFactor sixteenths, rounded up: (160, 10) gives 16. */
   public static int scaledCapacity(int n, int loadFactor) {
      return (n + loadFactor - 1) / loadFactor;
   }

   public static int requiredCapacity(int n, int loadFactor) {
      return scaledCapacity(n, loadFactor);
   }

   public static int capacityFor(int n, int loadFactor) {
      return scaledCapacity(n, loadFactor);
   }

   /** The power of two at or above n (1 for n below 2). */
   public static int tableSize(int n) {
      return n <= 1 ? 1 : Integer.highestOneBit(n - 1) << 1;
   }

   public static int toTableSize(int n) {
      return tableSize(n);
   }

   public static int tableSizeFor(int n) {
      return tableSize(n);
   }

   public static int arraySize(int n) {
      return tableSize(n);
   }

   static int mix(int h) {
      h *= 0x9E3779B9;
      return h ^ h >>> 16;
   }

   /** The slot holding key, or the empty slot where it would go; hashes may be null. */
   static int probe(Object[] keys, int[] hashes, Object key, int h) {
      int mask = keys.length - 1;
      int i = mix(h) & mask;
      Object k;
      while ((k = keys[i]) != null && (hashes != null && hashes[i] != h || k != key && !k.equals(key))) {
         i = i + 1 & mask;
      }
      return i;
   }

   static int probe(int[] keys, int empty, int key) {
      int mask = keys.length - 1;
      int i = mix(key) & mask;
      int k;
      while ((k = keys[i]) != empty && k != key) {
         i = i + 1 & mask;
      }
      return i;
   }

   /** Empties slot pos and moves later entries of the same probe run back into the gap. */
   static void shiftOut(Object[] keys, Object[] values, int[] hashes, int pos) {
      int mask = keys.length - 1;
      for (;;) {
         int last = pos;
         pos = pos + 1 & mask;
         Object k;
         for (;;) {
            if ((k = keys[pos]) == null) {
               keys[last] = null;
               if (values != null) {
                  values[last] = null;
               }
               return;
            }
            int slot = mix(hashes != null ? hashes[pos] : k.hashCode()) & mask;
            if (last <= pos ? last >= slot || slot > pos : last >= slot && slot > pos) {
               break;
            }
            pos = pos + 1 & mask;
         }
         keys[last] = k;
         if (values != null) {
            values[last] = values[pos];
         }
         if (hashes != null) {
            hashes[last] = hashes[pos];
         }
      }
   }

   static void shiftOut(int[] keys, Object[] values, int empty, int pos) {
      int mask = keys.length - 1;
      for (;;) {
         int last = pos;
         pos = pos + 1 & mask;
         int k;
         for (;;) {
            if ((k = keys[pos]) == empty) {
               keys[last] = empty;
               if (values != null) {
                  values[last] = null;
               }
               return;
            }
            int slot = mix(k) & mask;
            if (last <= pos ? last >= slot || slot > pos : last >= slot && slot > pos) {
               break;
            }
            pos = pos + 1 & mask;
         }
         keys[last] = k;
         if (values != null) {
            values[last] = values[pos];
         }
      }
   }

   /** First occupied slot at or after from, or keys.length. */
   static int nextSlot(Object[] keys, int from) {
      while (from < keys.length && keys[from] == null) {
         ++from;
      }
      return from;
   }

   static int nextSlot(int[] keys, int empty, int from) {
      while (from < keys.length && keys[from] == empty) {
         ++from;
      }
      return from;
   }

   // OpenHashMap
   public static int findSlot(OpenHashMap m, Object key) {
      return probe(m.keys, null, key, key.hashCode());
   }

   public static void rehash(OpenHashMap m) {
      Object[] keys = m.keys;
      Object[] values = m.values;
      m.keys = new Object[keys.length << 1];
      m.values = new Object[keys.length << 1];
      for (int i = 0; i < keys.length; ++i) {
         if (keys[i] != null) {
            int j = findSlot(m, keys[i]);
            m.keys[j] = keys[i];
            m.values[j] = values[i];
         }
      }
   }

   /** Removes the entry in slot i, if any, and returns its value. */
   public static Object removeAt(OpenHashMap m, int i) {
      if (m.keys[i] == null) {
         return null;
      }
      Object v = m.values[i];
      shiftOut(m.keys, m.values, null, i);
      --m.size;
      return v;
   }

   public static Object deleteSlot(OpenHashMap m, int i) {
      return removeAt(m, i);
   }

   public static Object[] keysOf(OpenHashMap m) {
      return m.keys;
   }

   public static Object emptyMarker() {
      return OpenHashMap.EMPTY_MARKER;
   }

   public static void advance(HashMapIterator it) {
      it.index = nextSlot(it.map.keys, it.lastReturned + 1);
   }

   /** Moves it past the next entry and returns that entry's slot. */
   static int step(HashMapIterator it) {
      if (it.index == -1) {
         advance(it);
      }
      if (it.index >= it.map.keys.length) {
         throw new NoSuchElementException();
      }
      it.lastReturned = it.index;
      it.index = nextSlot(it.map.keys, it.index + 1);
      return it.lastReturned;
   }

   public static Map.Entry nextEntry(EntryIterator2 it) {
      int i = step(it);
      return new AbstractMap.SimpleEntry(it.map.keys[i], it.map.values[i]);
   }

   // OpenHashSet
   public static int indexOf(OpenHashSet s, Object key) {
      return probe(s.table, null, key, key.hashCode());
   }

   public static void grow(OpenHashSet s) {
      Object[] table = s.table;
      s.table = new Object[table.length << 1];
      for (Object k : table) {
         if (k != null) {
            s.table[indexOf(s, k)] = k;
         }
      }
   }

   public static boolean removeAt(OpenHashSet s, int i) {
      if (s.table[i] == null) {
         return false;
      }
      shiftOut(s.table, null, null, i);
      --s.size;
      return true;
   }

   public static Object nextElement(FieldIterator it) {
      return it.source.table[Bytecode.step(it)];
   }

   // ObjectHashMap
   public static Object[] slots(ObjectHashMap m) {
      return m.keys;
   }

   public static Object emptySlot() {
      return ObjectHashMap.NULL_KEY;
   }

   public static Object removeSlot(ObjectHashMap m, int i) {
      return Utils.removeSlot(m, i);
   }

   public static void advance(ArrayIterator2 it) {
      it.cursor = nextSlot(it.array.keys, it.lastIndex + 1);
   }

   static int step(ArrayIterator2 it) {
      if (it.cursor == -1) {
         advance(it);
      }
      if (it.cursor >= it.array.keys.length) {
         throw new NoSuchElementException();
      }
      it.lastIndex = it.cursor;
      it.cursor = nextSlot(it.array.keys, it.cursor + 1);
      return it.lastIndex;
   }

   public static Object nextNode(NodeIterator2 it) {
      return it.array.keys[step(it)];
   }

   public static java.util.Iterator keyIterator(MapKeySet s) {
      return new NodeIterator2(s.map, (byte) 0);
   }

   public static int mapSize(ObjectHashMap m) {
      return m.size;
   }

   public static int countEntries(ObjectHashMap m) {
      return m.size;
   }

   // IdentityHashTable (int keys; the key equal to fillValue, which marks empty slots, is kept aside)
   static int slotOf(IdentityHashTable t, int key) {
      return probe(t.keys, t.fillValue, key);
   }

   public static void put(IdentityHashTable t, int key, Object value) {
      if (key == t.fillValue) {
         t.hasFillKey = true;
         t.fillKeyValue = value;
         return;
      }
      int i = slotOf(t, key);
      t.values[i] = value;
      if (t.keys[i] != key) {
         t.keys[i] = key;
         if (++t.size > t.keys.length * 10 / 16) {
            int[] keys = t.keys;
            Object[] values = t.values;
            t.keys = new int[keys.length << 1];
            t.values = new Object[keys.length << 1];
            if (t.fillValue != 0) {
               java.util.Arrays.fill(t.keys, t.fillValue);
            }
            for (int j = 0; j < keys.length; ++j) {
               if (keys[j] != t.fillValue) {
                  int k = slotOf(t, keys[j]);
                  t.keys[k] = keys[j];
                  t.values[k] = values[j];
               }
            }
         }
      }
   }

   public static Object get(IdentityHashTable t, int key) {
      return key == t.fillValue ? t.fillKeyValue : t.values[slotOf(t, key)];
   }

   public static boolean hasKey(IdentityHashTable t, int key) {
      return key == t.fillValue ? t.hasFillKey : t.keys[slotOf(t, key)] == key;
   }

   public static Object remove(IdentityHashTable t, int key) {
      if (key == t.fillValue) {
         Object v = t.fillKeyValue;
         t.hasFillKey = false;
         t.fillKeyValue = null;
         return v;
      }
      return Bytecode.removeAt(t, slotOf(t, key));
   }

   public static void clearTable(IdentityHashTable t) {
      java.util.Arrays.fill(t.keys, t.fillValue);
      java.util.Arrays.fill(t.values, null);
      t.size = 0;
      t.hasFillKey = false;
      t.fillKeyValue = null;
   }

   public static Set entrySet(IdentityHashTable t) {
      return new IntEntrySet(t);
   }

   public static Map.Entry nextEntry(NodeIterator it) {
      int i = Bytecode.step(it);
      return new AbstractMap.SimpleEntry(Integer.valueOf(it.array.keys[i]), it.array.values[i]);
   }

   // IntSeq (int set; the default value is kept outside the table)
   public static IntegerIterator intSeqIterator(final IntSeq s) {
      return new IntegerIterator() {
         private int index = s.hasDefault ? -1 : nextSlot(s.values, s.defaultValue, 0);

         public boolean hasNext() {
            return this.index < s.values.length;
         }

         public int computeNext() {
            if (this.index >= s.values.length) {
               throw new NoSuchElementException();
            }
            int v = this.index == -1 ? s.defaultValue : s.values[this.index];
            this.index = nextSlot(s.values, s.defaultValue, this.index + 1);
            return v;
         }
      };
   }

   // IntList / CursorIterator
   public static java.util.Iterator intListIterator(IntList l) {
      return new IntListIterator(l);
   }

   public static Object previousOf(CursorIterator it) {
      return Integer.valueOf(it.nextIndex2());
   }

   public static Object nextOf(CursorIterator it) {
      return Integer.valueOf(it.getCursor());
   }

   public static void setCurrent(CursorIterator it, Integer value) {
      it.seek(value.intValue());
   }

   public static void addUnsupported(CursorIterator it) {
      throw new UnsupportedOperationException();
   }

   public static void logMessage(LogMarker level, String message) {
      Log.log(Log.main, level, message, null);
   }

   // ---- reflection: a static field's value by name ----

   /** The value of owner's static field name, or fallback when there is no such field. */
   public static Object getStaticField(Class owner, String name, Object fallback) {
      try {
         java.lang.reflect.Field f = owner.getDeclaredField(name);
         f.setAccessible(true);
         return f.get(null);
      } catch (NoSuchFieldException e) {
         return fallback;
      } catch (IllegalAccessException e) {
         throw new IllegalStateException(e);
      }
   }

   // ---- GL state tracking (DrawRangeElements, Matrix4f3)

   /** Whether the set holds value. */
   public static boolean contains(IntSeq set, int value) {
      if (value == set.defaultValue) {
         return set.hasDefault;
      }
      for (int v : set.values) {
         if (v == value) {
            return true;
         }
      }
      return false;
   }

   public static int roundUp(int value, int multiple) {
      return (value + multiple - 1) / multiple * multiple;
   }

   // ---- leak checker: handles tracked while -Dic.debug.resleakcheck is set ----

   /** Tracks o until it is collected; the leak checking thread then reports it. */
   public static void registerHandle(Object o) {
      if (ResourceLeakDetector.trackedRefs != null) {
         ResourceLeakDetector.trackedRefs.put(o, new ObjectPhantomRef(o, ResourceLeakDetector.refQueue));
      }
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

   // --- third-party compatibility (ReflectionHooks): a field of a class given by name ---

   public static java.lang.reflect.Field fieldByName(String className, String name) {
      try {
         return Bytecode.findField(Class.forName(className), name, true);
      } catch (ClassNotFoundException e) {
         throw new IllegalStateException(e);
      }
   }
}
