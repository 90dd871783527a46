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

   // --- reflection (TextureFieldCache, ReflectionCache): CommonUtil's ---

   public static void prepareReflection() {
      CommonUtil.prepareReflection();
   }

   public static java.lang.reflect.Field findField(Class owner, String name) {
      return CommonUtil.findField(owner, name);
   }

   public static java.lang.reflect.Field findFieldOfType(Class owner, Class type) {
      return CommonUtil.findFieldOfType(owner, type);
   }

   public static java.lang.reflect.Method findMethod(Class owner, String name, Class[] parameters) {
      return CommonUtil.findMethod(owner, name, parameters);
   }

   public static Object readField(Class owner, String name, Object instance) {
      return CommonUtil.readField(CommonUtil.findField(owner, name), instance);
   }

   public static Object readFieldOfType(Class owner, Class type, Object instance) {
      return CommonUtil.readField(CommonUtil.findFieldOfType(owner, type), instance);
   }

   // --- matrices (Matrix4f2) ---

   /**
    * Matrices are column-major, as GL takes them: row r of column c is element c * 4 + r.
    */
   public static double elementAt(Matrix4f2 matrix, int row, int column) {
      return matrix.elements[column * 4 + row];
   }

   /**
    * Nothing to set up before the first matrix.
    */
   public static void initialize() {
   }

   // --- atlas contexts (CompileContext) ---

   public static void checkFlags(int flags) {
      if (flags < 0) {
         throw new IllegalArgumentException("negative pass " + flags);
      }
   }
}
