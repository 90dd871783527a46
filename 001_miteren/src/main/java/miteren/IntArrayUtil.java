package miteren;

public class IntArrayUtil {
   public static void logMessage(LogMarker level, String message) {
      Log.log(Log.main, level, message, null);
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

   // ---- GL state tracking (DrawRangeElements, Matrix4f3)

   /** Whether the set holds value; empty slots hold 0, which is never asked for. */
   public static boolean contains(IntSeq set, int value) {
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

   // ---- IntSeq sizing and iteration, so IntSeq compiles here: the collections work defines
   // ---- these too, keep its versions when merging.

   public static int scaledCapacity(int n, int loadFactor) {
      return (n + loadFactor - 1) / loadFactor;
   }

   public static int arraySize(int n) {
      return n <= 1 ? 1 : Integer.highestOneBit(n - 1) << 1;
   }

   public static IntegerIterator intSeqIterator(final IntSeq s) {
      return new IntegerIterator() {
         private int index = skip(0);

         private int skip(int i) {
            while (i < s.values.length && s.values[i] == s.defaultValue) {
               ++i;
            }
            return i;
         }

         public boolean hasNext() {
            return this.index < s.values.length;
         }

         public int computeNext() {
            int v = s.values[this.index];
            this.index = skip(this.index + 1);
            return v;
         }
      };
   }
}
