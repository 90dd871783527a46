package miteren;

import java.util.Map;

public class Utils {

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
      return new java.util.AbstractMap.SimpleEntry(it.map.keys[i], it.map.values[i]);
   }

   /** Adds v to s; false if it was there. */
   public static boolean addValue(IntSeq s, int v) {
      if (v == s.defaultValue) {
         if (s.hasDefault) {
            return false;
         }
         s.hasDefault = true;
         ++s.count;
         return true;
      }
      int i = IntArrayUtil.probe(s.values, s.defaultValue, v);
      if (s.values[i] == v) {
         return false;
      }
      s.values[i] = v;
      int stored = ++s.count - (s.hasDefault ? 1 : 0);
      if (stored > s.values.length * s.capacity / 16) {
         int[] values = s.values;
         s.values = new int[values.length << 1];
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
      for (java.lang.reflect.Field f : owner.getDeclaredFields()) {
         if (f.getType() == type) {
            f.setAccessible(true);
            return f;
         }
      }
      throw new IllegalStateException("no " + type.getName() + " field in " + owner.getName());
   }
}
