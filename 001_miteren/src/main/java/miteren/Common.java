/*
 * Collects static helpers for several parts of the program: sizing, probing and growing
 * ObjectIntHashMap tables, logging, reflective member lookup, reading column-major matrix
 * elements, and checks used while visiting bytecode. Many methods only forward to IntArrayUtil,
 * CommonUtil, Bytecode or Log, while rehash, elementAt and the checks do their own work here. The
 * class keeps no state; rehash swaps the arrays of the map it is given. The type reference and
 * descriptor checks throw IllegalArgumentException on the first bad part instead of returning a
 * result.
 */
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
      // The key is ignored, so two entries with the same caller-given hash add the same amount
      // whatever their keys.
      return hash;
   }

   public static void rehash(ObjectIntHashMap m) {
      // The old arrays are captured before the fields are replaced, because reinsert is handed
      // them as its source; each new array is twice the old key count, so 16 slots become 32.
      Object[] keys = m.keys;
      Object[] values = m.values;
      int[] hashes = m.hashes;
      m.keys = new Object[keys.length << 1];
      m.values = new Object[keys.length << 1];
      m.hashes = new int[keys.length << 1];
      IntArrayUtil.reinsert(keys, values, hashes, m.keys, m.values, m.hashes);
   }

   public static void logInfo(Named logger, String message) {
      // An info message carries no throwable, so null is passed.
      Log.log(logger, LogMarker.INFO, message, null);
   }

   public static void logError(Named logger, String message, Throwable thrown) {
      Bytecode.logError(logger, message, thrown);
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
      // A missing field surfaces as IllegalStateException from findField, not as a null result.
      return CommonUtil.readField(CommonUtil.findField(owner, name), instance);
   }

   public static Object readFieldOfType(Class owner, Class type, Object instance) {
      // Only a field declared with exactly that type matches, so a field whose type is a subclass
      // or superclass of type is passed over.
      return CommonUtil.readField(CommonUtil.findFieldOfType(owner, type), instance);
   }

   // --- matrices (Matrix4f2) ---

   /**
    * Matrices are column-major, as GL takes them: row r of column c is element c * 4 + r.
    */
   public static double elementAt(Matrix4f2 matrix, int row, int column) {
      // Example: row 1, column 2 reads element 2 * 4 + 1 = 9.
      return matrix.elements[column * 4 + row];
   }

   /**
    * Nothing to set up before the first matrix.
    */
   public static void initialize() {
   }

   // --- atlas contexts (CompileContext) ---

   public static void checkFlags(int flags) {
      // Zero passes; only negative values are rejected.
      if (flags < 0) {
         throw new IllegalArgumentException("negative pass " + flags);
      }
   }

   // ---- tree and checks: instruction annotations, visitor argument checks (ASM
   // AbstractInsnNode, CheckMethodAdapter) ----

   public static void acceptAnnotations(FlowBlock insn, DelegatingCodeVisitor visitor) {
      IntArrayUtil.acceptAnnotations(insn, visitor);
   }

   public static FlowBlock copyAnnotations(FlowBlock copy, FlowBlock insn) {
      return IntArrayUtil.cloneAnnotations(copy, insn);
   }

   public static void checkNotEnded(CheckedTypeAnnotationVisitor visitor) {
      if (visitor.visitedEnd) {
         throw new IllegalStateException("Cannot call a visit method after visitEnd has been called");
      }
   }

   /** Checks that typeRef has a known sort with no stray bits and that typePath's steps are valid. */
   public static void checkTypeRef(int typeRef, VerifierFrame typePath) {
      // The sort is the top byte, so 0x13000000 gives sort 0x13.
      int sort = typeRef >>> 24;
      int mask;
      // Each branch picks which bits besides the sort may be set; for sorts 0x47 to 0x4B only the
      // low byte may be set, so 0x47000005 passes while 0x47000100 fails.
      if (sort <= 1 || sort == 0x16) {
         mask = 0xFFFF0000;
      } else if (sort >= 0x13 && sort <= 0x15 || sort >= 0x40 && sort <= 0x46 && sort != 0x42) {
         mask = 0xFF000000;
      } else if (sort >= 0x10 && sort <= 0x12 || sort == 0x17 || sort == 0x42) {
         mask = 0xFFFFFF00;
      } else if (sort >= 0x47 && sort <= 0x4B) {
         mask = 0xFF0000FF;
      } else {
         // Sorts 2 to 0x0F, 0x18 to 0x3F and 0x4C to 0xFF all land here.
         throw new IllegalArgumentException("Invalid type reference sort 0x" + Integer.toHexString(sort));
      }
      // Example: 0x13000001 with mask 0xFF000000 leaves 0x00000001, so it is rejected.
      if ((typeRef & ~mask) != 0) {
         throw new IllegalArgumentException("Invalid type reference 0x" + Integer.toHexString(typeRef));
      }
      // A null path has no steps and is accepted.
      if (typePath != null) {
         for (int i = 0; i < Bytecode.length(typePath); ++i) {
            int step = Bytecode.kindAt(typePath, i);
            if (step < 0 || step > 3) {
               throw new IllegalArgumentException("Invalid type path step " + i + " in " + typePath);
            }
            // Only step kind 3 may carry a nonzero argument.
            if (step != 3 && Bytecode.valueAt(typePath, i) != 0) {
               throw new IllegalArgumentException("Invalid type path step argument for step " + i + " in " + typePath);
            }
         }
      }
   }

   /** Checks a field descriptor (void not allowed). */
   public static void checkDescriptor(String desc) {
      // The overload returns the index just past one complete type, so for II it returns 1, which
      // is short of the length 2, and the descriptor fails.
      if (checkDescriptor(desc, 0) != desc.length()) {
         throw new IllegalArgumentException("Invalid descriptor: " + desc);
      }
   }

   private static int checkDescriptor(String desc, int start) {
      // A null or empty descriptor fails here, and so does a lone [ at the end, because the
      // recursion starts past the last character.
      if (desc == null || start >= desc.length()) {
         throw new IllegalArgumentException("Invalid type descriptor (must not be null or empty)");
      }
      char c = desc.charAt(start);
      // V is not in the list, so void is rejected.
      if ("ZCBSIFJD".indexOf(c) >= 0) {
         return start + 1;
      }
      if (c == '[') {
         // Each [ adds one dimension, and the element type is checked from the next index.
         return checkDescriptor(desc, start + 1);
      }
      // With no ; present, end is -1 and end - start is negative, so the next check fails; L;
      // fails too, with a difference of 1.
      int end = desc.indexOf(';', start);
      if (c != 'L' || end - start < 2) {
         throw new IllegalArgumentException("Invalid descriptor: " + desc);
      }
      // The limit -1 keeps empty parts, so a name such as La//b; is rejected.
      for (String part : desc.substring(start + 1, end).split("/", -1)) {
         boolean ok = part.length() > 0 && Character.isJavaIdentifierStart(part.charAt(0));
         for (int i = 1; ok && i < part.length(); ++i) {
            ok = Character.isJavaIdentifierPart(part.charAt(i));
         }
         if (!ok) {
            throw new IllegalArgumentException("Invalid descriptor: " + desc);
         }
      }
      // Example: [Ljava/lang/String; has its ; at index 18, so 19 is returned, which equals the
      // length.
      return end + 1;
   }
}
