package miteren;

public class IntArrayUtil {
   public static void logMessage(LogMarker level, String message) {
      Log.log(Log.main, level, message, null);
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
}
