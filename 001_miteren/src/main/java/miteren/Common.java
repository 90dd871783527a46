package miteren;

public class Common {

   // ---- collections: ObjectIntHashMap (keys with a caller-given hash) ----

   public static int tableSize(int n) {
      return IntArrayUtil.tableSize(n);
   }

   public static int scaledCapacity(int n, int loadFactor) {
      return IntArrayUtil.scaledCapacity(n, loadFactor);
   }

   public static int slotOf(ObjectIntHashMap m, Object key, int hash) {
      return IntArrayUtil.probe(m.keys, m.hashes, key, hash);
   }

   /** An entry's share of the map's hashCode: the caller-given hash stands for the key. */
   public static int mixHash(Object key, int hash) {
      return hash;
   }

   public static void rehash(ObjectIntHashMap m) {
      Object[] keys = m.keys;
      Object[] values = m.values;
      int[] hashes = m.hashes;
      m.keys = new Object[keys.length << 1];
      m.values = new Object[keys.length << 1];
      m.hashes = new int[keys.length << 1];
      for (int i = 0; i < keys.length; ++i) {
         if (keys[i] != null) {
            int j = slotOf(m, keys[i], hashes[i]);
            m.keys[j] = keys[i];
            m.values[j] = values[i];
            m.hashes[j] = hashes[i];
         }
      }
   }

   public static void logInfo(Named logger, String message) {
      Log.log(logger, LogMarker.INFO, message, null);
   }

   public static void logError(Named logger, String message, Throwable thrown) {
      Log.log(logger, LogMarker.ERROR, message, thrown);
   }
}
