/*
 * Static gateways that other classes call instead of reaching into fields or IntArrayUtil
 * directly. The hash groups keep an open-addressed table in one or more parallel arrays, grow it
 * by doubling and reinserting, and remove through shiftOut, after which another entry may sit in
 * the freed slot; that is why the iterators here check a slot again after removing from it. The
 * remaining methods hand out leak-checker state, log through Log, wrap an IntOpenHashSet of buffer
 * names, forward type, label and annotation work, and make per-thread work buffers.
 */
package miteren;

import java.lang.ref.ReferenceQueue;
import java.util.Iterator;
import it.unimi.dsi.fastutil.ints.IntOpenHashSet;
import java.util.Map;
import java.util.List;

public class Util {

   // ---- collections (same operations as IntArrayUtil's open-hash group) ----

   public static int divideRoundUp(int n, int d) {
      return IntArrayUtil.scaledCapacity(n, d);
   }

   public static int tableSizeFor(int n) {
      return IntArrayUtil.tableSize(n);
   }

   /** Index of the 64-bit word holding bit i. */
   public static int wordIndex(int i) {
      // Shifting by 6 divides by 64, one word per 64 bits: bit 130 lies in word 2.
      return i >> 6;
   }

   public static int findSetSlot(OpenHashSet2 s, Object key) {
      return IntArrayUtil.probe(s.table, null, key, key.hashCode());
   }

   public static void growSet(OpenHashSet2 s) {
      // The old table is held in a local because s.table is replaced before reinsert reads it;
      // every entry is placed anew in the doubled table, e.g. 16 slots become 32.
      Object[] table = s.table;
      s.table = new Object[table.length << 1];
      IntArrayUtil.reinsert(table, null, null, s.table, null, null);
   }

   public static boolean removeSetSlot(OpenHashSet2 s, int i) {
      // An empty slot is not an error: the call reports false and count is left alone.
      if (s.table[i] == null) {
         return false;
      }
      IntArrayUtil.shiftOut(s.table, null, null, i);
      --s.count;
      return true;
   }

   public static int openMapSize(OpenHashMap m) {
      return m.size;
   }

   public static Iterator keyIterator(final MapKeySet2 s) {
      return new HashMapIterator(s.map, (byte) 0) {
         public Object next() {
            return this.map.keys[IntArrayUtil.step(this)];
         }
      };
   }

   public static int objectIntMapSize(ObjectIntHashMap m) {
      return m.count;
   }

   /** Iterator over an ObjectIntHashMap's entries as HashedEntry; remove writes through. */
   public static Iterator entryIterator(final ObjectIntHashMap m) {
      return new Iterator() {
         private int index = IntArrayUtil.nextSlot(m.keys, 0);
         private int last = -1;

         public boolean hasNext() {
            return this.index < m.keys.length;
         }

         public Object next() {
            if (this.index >= m.keys.length) {
               throw new java.util.NoSuchElementException();
            }
            this.last = this.index;
            this.index = IntArrayUtil.nextSlot(m.keys, this.index + 1);
            // Each call builds a new HashedEntry from the three parallel arrays at the slot just
            // passed.
            return new HashedEntry(m.keys[this.last], m.hashes[this.last], m.values[this.last]);
         }

         public void remove() {
            if (this.last == -1) {
               throw new IllegalStateException("value already removed, call next first");
            }
            removeMapSlot(m, this.last);
            // If another entry now fills the freed slot, index goes back to it so the next call
            // returns that entry instead of skipping it: after next returned slot 3 and moved
            // index to 5, an entry now found in slot 3 sets index back to 3.
            if (m.keys[this.last] != null) {
               this.index = this.last;
            }
            this.last = -1;
         }
      };
   }

   public static int findMapSlot(ObjectIntHashMap m, Object key, int hash) {
      return Common.slotOf(m, key, hash);
   }

   public static Object removeMapSlot(ObjectIntHashMap m, int i) {
      // Returns null for an empty slot; otherwise keys, values and hashes are shifted together so
      // the three arrays stay aligned.
      if (m.keys[i] == null) {
         return null;
      }
      Object v = m.values[i];
      IntArrayUtil.shiftOut(m.keys, m.values, m.hashes, i);
      --m.count;
      return v;
   }

   // ---- leak checker (fields of ResourceLeakDetector and ObjectPhantomRef) ----

   public static ReferenceQueue leakRefQueue() {
      return ResourceLeakDetector.refQueue;
   }

   public static Named logger() {
      return ResourceLeakDetector.leakLogger;
   }

   public static Class refClass(ObjectPhantomRef r) {
      return r.referentClass;
   }

   public static String refDescription(ObjectPhantomRef r) {
      return r.referentString;
   }

   public static void logWarn(Named logger, String format, Object... args) {
      // args are formatted before logging, so a literal percent sign in format must be written %%;
      // no throwable is attached.
      Log.log(logger, LogMarker.WARN, String.format(format, args), null);
   }

   public static void logError(Named logger, String message, Throwable thrown) {
      Bytecode.logError(logger, message, thrown);
   }

   // ---- known buffer names (GlBufferCalls): true when the set changed

   public static boolean addBufferId(IntOpenHashSet known, int name) {
      return known.add(name);
   }

   public static boolean removeBufferId(IntOpenHashSet known, int name) {
      return known.remove(name);
   }

   // ---- bytecode core: types (ASM Type) ----

   /** The type of an internal name, or of an array descriptor. */
   public static JvmType typeForName(String internalName) {
      return JvmType.getObjectType(internalName);
   }

   public static String describe(JvmType type) {
      return type.getDescriptor();
   }

   // ---- tree: instruction annotations and labels (ASM AbstractInsnNode, LabelNode) ----

   public static void acceptAnnotations(FlowBlock insn, DelegatingCodeVisitor visitor) {
      IntArrayUtil.acceptAnnotations(insn, visitor);
   }

   public static FlowBlock copyNodeInfo(FlowBlock copy, FlowBlock insn) {
      return IntArrayUtil.cloneAnnotations(copy, insn);
   }

   public static LinkedNode labelOf(ReferenceNode node) {
      return IntArrayUtil.getLabel(node);
   }

   public static ReferenceNode mapLabel(ReferenceNode label, Map labels) {
      return IntArrayUtil.cloneLabel(label, labels);
   }

   public static ReferenceNode[] mapLabels(List labels, Map map) {
      return IntArrayUtil.mapReferences(labels, map);
   }

   // --- per-thread scratch (StaticThreadLocal: ThreadLocalHolder2.localValue, the relight's buffers) ---

   public static Object createThreadLocalValue() {
      // Each call returns a new WorkBuffers, so this method never hands one caller's buffers to
      // another.
      return new WorkBuffers();
   }
}
