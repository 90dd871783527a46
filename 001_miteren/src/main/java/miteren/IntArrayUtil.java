/*
 * Static helpers that work on fields of the objects passed in and keep no state of their own.
 * Open-addressing hash tables with power-of-two lengths use linear probing from a mixed hash and
 * remove by shifting later entries back, so they never hold tombstones. Several map, set and
 * iterator types share probe, shiftOut, reinsert and nextSlot. A doubly linked instruction list
 * keeps a position cache that insertion or removal drops and indexed access rebuilds. Other
 * helpers replay class, module and annotation trees into visitors, type values for frame analysis
 * and rethrow reflection failures unchecked.
 */
package miteren;

import java.nio.ByteBuffer;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

public class IntArrayUtil {

   // ---- open-hash tables: sizing, probing, removal by backward shift (one implementation; the
   // ---- other names below and in Util/Common/Utils/Bytecode/Internals point here) ----

   /** Slots needed so n sixteenths fit under loadFactor sixteenths, rounded up: (160, 10) gives 16. */
   public static int scaledCapacity(int n, int loadFactor) {
      // Ceiling division: adding loadFactor - 1 before dividing rounds any remainder up. So (161,
      // 10) gives 17, while (160, 10) stays 16. The sum n + loadFactor - 1 has to stay within int
      // range.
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
      // Subtracting one first makes an exact power of two map to itself. 16 gives
      // highestOneBit(15) = 8, doubled to 16, while 17 gives highestOneBit(16) = 16, doubled to
      // 32. Tables mask with length - 1, which works only because lengths come from here.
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
      // The multiply spreads low-order differences upward, and the xor folds the high half back
      // down. Callers keep only the low bits through a mask, so without this, keys whose hashCodes
      // differ only in high bits would share a home slot.
      h *= 0x9E3779B9;
      return h ^ h >>> 16;
   }

   /** The slot holding key, or the empty slot where it would go; hashes may be null. */
   static int probe(Object[] keys, int[] hashes, Object key, int h) {
      int mask = keys.length - 1;
      int i = mix(h) & mask;
      Object k;
      // Linear probing from the mixed home slot stops only at a match or an empty (null) slot, so
      // a table must always keep at least one slot free. With a hashes array, a differing stored
      // hash rejects a slot without calling equals. An identical reference matches before equals
      // is tried.
      while ((k = keys[i]) != null && (hashes != null && hashes[i] != h || k != key && !k.equals(key))) {
         i = i + 1 & mask;
      }
      return i;
   }

   static int probe(int[] keys, int empty, int key) {
      int mask = keys.length - 1;
      int i = mix(key) & mask;
      int k;
      // The same scan for int keys, where the value empty plays the part of null. A key equal to
      // empty therefore cannot sit in the table, and callers keep it aside.
      while ((k = keys[i]) != empty && k != key) {
         i = i + 1 & mask;
      }
      return i;
   }

   /** Empties slot pos and moves later entries of the same probe run back into the gap. */
   static void shiftOut(Object[] keys, Object[] values, int[] hashes, int pos) {
      int mask = keys.length - 1;
      // Backward-shift deletion. No marker is left in the gap: each later entry of the same run
      // that may legally sit in the gap moves into it, and the gap moves to where that entry was.
      // This repeats until an empty slot ends the run.
      for (;;) {
         int last = pos;
         pos = pos + 1 & mask;
         Object k;
         for (;;) {
            // An empty slot ends the run, so the current gap is cleared and nothing moves further.
            if ((k = keys[pos]) == null) {
               keys[last] = null;
               if (values != null) {
                  values[last] = null;
               }
               return;
            }
            // The home slot is recomputed from the stored hash when there is one, else from
            // hashCode, exactly as probe placed the entry.
            int slot = mix(hashes != null ? hashes[pos] : k.hashCode()) & mask;
            // The entry at pos moves only when its home slot is not cyclically inside (last, pos];
            // otherwise it would sit before its home and probes would miss it. With 8 slots, last
            // = 2 and pos = 3: an entry whose home is 2 moves into slot 2, while one whose home is
            // 3 stays and the scan goes on to slot 4. The second form handles runs that wrap past
            // slot 0.
            if (last <= pos ? last >= slot || slot > pos : last >= slot && slot > pos) {
               break;
            }
            pos = pos + 1 & mask;
         }
         // The moved entry fills the gap. The outer loop then treats pos, which now holds a stale
         // copy, as the new gap.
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
            // The same rules as the Object form, with the int key serving as its own hash.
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

   /** Puts every entry of keys (values and hashes may be null) into the empty newKeys/newValues/newHashes. */
   static void reinsert(Object[] keys, Object[] values, int[] hashes, Object[] newKeys, Object[] newValues, int[] newHashes) {
      // The destination must be empty and larger (callers double the length), so each probe ends
      // on a free slot. When hashes is given, stored hashes are reused instead of calling hashCode
      // again.
      for (int i = 0; i < keys.length; ++i) {
         if (keys[i] != null) {
            int j = probe(newKeys, newHashes, keys[i], hashes != null ? hashes[i] : keys[i].hashCode());
            newKeys[j] = keys[i];
            if (values != null) {
               newValues[j] = values[i];
            }
            if (hashes != null) {
               newHashes[j] = hashes[i];
            }
         }
      }
   }

   /** First occupied slot at or after from, or keys.length. */
   static int nextSlot(Object[] keys, int from) {
      // Used both to find the first entry and to skip to the next one. A result of keys.length
      // signals the end.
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
      // OpenHashMap keeps no hash array, so slots are compared by equals after matching on
      // key.hashCode(). The key must not be null, since null marks empty slots.
      return probe(m.keys, null, key, key.hashCode());
   }

   public static void rehash(OpenHashMap m) {
      Object[] keys = m.keys;
      Object[] values = m.values;
      // Doubling keeps the length a power of two. Every entry is reinserted because home slots
      // depend on the mask, which gains one bit.
      m.keys = new Object[keys.length << 1];
      m.values = new Object[keys.length << 1];
      reinsert(keys, values, null, m.keys, m.values, null);
   }

   /** Removes the entry in slot i, if any, and returns its value. */
   public static Object removeAt(OpenHashMap m, int i) {
      // null comes back both for an empty slot and for an entry whose value is null, so the result
      // alone cannot tell them apart.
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
      // Looks up the next occupied slot starting one past the slot last handed out.
      it.index = nextSlot(it.map.keys, it.lastReturned + 1);
   }

   /** Moves it past the next entry and returns that entry's slot. */
   static int step(HashMapIterator it) {
      // index -1 means the next slot has not been looked up yet, so the scan restarts from
      // lastReturned + 1.
      if (it.index == -1) {
         advance(it);
      }
      if (it.index >= it.map.keys.length) {
         throw new NoSuchElementException();
      }
      it.lastReturned = it.index;
      // The next slot is found eagerly, so the following call needs only compare index with the
      // table length to detect the end.
      it.index = nextSlot(it.map.keys, it.index + 1);
      return it.lastReturned;
   }

   public static Map.Entry nextEntry(EntryIterator2 it) {
      int i = step(it);
      return slotEntry(it.map.keys[i], it.map.values, i);
   }

   /** The entry of slot i: setValue writes values[i] as well. */
   static Map.Entry slotEntry(Object key, final Object[] values, final int i) {
      // A snapshot entry: getValue returns the value read now, and setValue also writes into the
      // values array captured here. Once a rehash replaces that array, writes through an old entry
      // no longer reach the map.
      return new AbstractMap.SimpleEntry(key, values[i]) {
         public Object setValue(Object value) {
            values[i] = value;
            return super.setValue(value);
         }
      };
   }

   // OpenHashSet
   public static int indexOf(OpenHashSet s, Object key) {
      return probe(s.table, null, key, key.hashCode());
   }

   public static void grow(OpenHashSet s) {
      Object[] table = s.table;
      // The set form of rehash: only keys are moved, and the length doubles so it stays a power of
      // two.
      s.table = new Object[table.length << 1];
      reinsert(table, null, null, s.table, null, null);
   }

   public static boolean removeAt(OpenHashSet s, int i) {
      if (s.table[i] == null) {
         return false;
      }
      // The same backward shift with no values array. The result is true only when slot i held an
      // element.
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
      // Same cursor scheme as the HashMapIterator form: -1 means not looked up yet, and the next
      // occupied slot is found before returning.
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
      // Probes with fillValue as the empty marker, giving the key's slot or the free slot where it
      // would go.
      return probe(t.keys, t.fillValue, key);
   }

   public static void put(IdentityHashTable t, int key, Object value) {
      // fillValue marks empty slots, so a key equal to it cannot live in the table. It is kept in
      // hasFillKey and fillKeyValue instead and is not counted in size.
      if (key == t.fillValue) {
         t.hasFillKey = true;
         t.fillKeyValue = value;
         return;
      }
      int i = slotOf(t, key);
      // The value can be written first because the slot is either the key's own or the free slot
      // the key is about to take.
      t.values[i] = value;
      if (t.keys[i] != key) {
         t.keys[i] = key;
         // The table grows once size passes ten sixteenths of the slots. With 16 slots the
         // threshold is 10, so the 11th distinct key doubles the table to 32.
         if (++t.size > t.keys.length * 10 / 16) {
            int[] keys = t.keys;
            Object[] values = t.values;
            t.keys = new int[keys.length << 1];
            t.values = new Object[keys.length << 1];
            // A fresh int array already holds zeros, so it needs filling only when empty slots are
            // marked by a non-zero fillValue.
            if (t.fillValue != 0) {
               java.util.Arrays.fill(t.keys, t.fillValue);
            }
            for (int j = 0; j < keys.length; ++j) {
               if (keys[j] != t.fillValue) {
                  // t.keys has already been replaced, so slotOf now probes the new, larger arrays.
                  int k = slotOf(t, keys[j]);
                  t.keys[k] = keys[j];
                  t.values[k] = values[j];
               }
            }
         }
      }
   }

   public static Object get(IdentityHashTable t, int key) {
      // An absent key probes to an empty slot whose value is null, because removal and clearing
      // null it. Missing keys therefore give null, just as stored nulls do.
      return key == t.fillValue ? t.fillKeyValue : t.values[slotOf(t, key)];
   }

   public static boolean hasKey(IdentityHashTable t, int key) {
      // Tells a stored null apart from a missing key: the probe ends on the key's own slot or on
      // an empty one.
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
      // The arrays keep their length; only their contents and the entry kept aside are reset.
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
      // Keys are boxed for the Map.Entry view, and setValue writes back into the captured values
      // array.
      return slotEntry(Integer.valueOf(it.array.keys[i]), it.array.values, i);
   }

   // IntSeq (int set; the default value is kept outside the table)
   public static IntegerIterator intSeqIterator(final IntSeq s) {
      return new IntegerIterator() {
         // -1 stands for the default value, which lives outside the table and comes first when
         // present. After it, the scan visits every slot not holding defaultValue.
         private int index = s.hasDefault ? -1 : nextSlot(s.values, s.defaultValue, 0);

         public boolean hasNext() {
            return this.index < s.values.length;
         }

         public int computeNext() {
            if (this.index >= s.values.length) {
               throw new NoSuchElementException();
            }
            int v = this.index == -1 ? s.defaultValue : s.values[this.index];
            // The next position is found eagerly so that hasNext only compares it with the table
            // length.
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
      // These adapters give an int cursor the boxed ListIterator shape: results are boxed, and set
      // moves the cursor through seek.
      return Integer.valueOf(it.previousInt());
   }

   public static Object nextOf(CursorIterator it) {
      return Integer.valueOf(it.nextInt());
   }

   public static void setCurrent(CursorIterator it, Integer value) {
      it.seek(value.intValue());
   }

   public static void addUnsupported(CursorIterator it) {
      // This iterator never accepts insertion, so add always throws.
      throw new UnsupportedOperationException();
   }

   public static void logMessage(LogMarker level, String message) {
      // Forwards to the main log with no throwable attached.
      Log.log(Log.main, level, message, null);
   }

   // ---- reflection: a static field's value by name ----

   /** The value of owner's static field name, or fallback when there is no such field. */
   public static Object getStaticField(Class owner, String name, Object fallback) {
      try {
         // getDeclaredField sees only fields declared by owner itself, not inherited ones.
         // setAccessible lets private fields be read, and get(null) reads the static value.
         java.lang.reflect.Field f = owner.getDeclaredField(name);
         f.setAccessible(true);
         return f.get(null);
      } catch (NoSuchFieldException e) {
         // A missing field is an expected case and yields fallback. An access failure is not
         // expected and is rethrown unchecked.
         return fallback;
      } catch (IllegalAccessException e) {
         throw new IllegalStateException(e);
      }
   }

   // ---- GL state tracking (DrawRangeElements, Matrix4f3)

   /** Whether the set holds value. */
   public static boolean contains(IntSeq set, int value) {
      // The default value equals the empty-slot marker, so hasDefault answers for it. Every other
      // value is checked by a linear scan, and empty slots can never match it.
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
      // Rounds up to a multiple: roundUp(10, 4) is ceil(10 / 4) * 4 = 12, and an exact multiple
      // such as 12 stays 12.
      return scaledCapacity(value, multiple) * multiple;
   }

   // ---- leak checker: handles tracked while -Dic.debug.resleakcheck is set ----

   /** Tracks o until it is collected; the leak checking thread then reports it. */
   public static void registerHandle(Object o) {
      // trackedRefs is null unless leak checking is on, so by default nothing is recorded. The
      // reference is created with refQueue and stored under o.
      if (ResourceLeakDetector.trackedRefs != null) {
         ResourceLeakDetector.trackedRefs.put(o, new ObjectPhantomRef(o, ResourceLeakDetector.refQueue));
      }
   }

   // ---- /fccd speed: the player's capability fields, by name ----

   /** Fields are looked up by the names written at the call; nothing to prepare. */
   public static void prepareReflection() {
   }

   public static java.lang.reflect.Field accessibleField(Class owner, String name) {
      // Lookup goes through Bytecode.findField, with the flag value given as it stands.
      return Bytecode.findField(owner, name, true);
   }

   public static void setFloat(java.lang.reflect.Field field, Object target, float value) {
      try {
         // Field.setFloat can throw IllegalAccessException. It is rethrown unchecked so callers
         // need no try block.
         field.setFloat(target, value);
      } catch (IllegalAccessException e) {
         throw new IllegalStateException(e);
      }
   }

   // --- reflection (CompiledModel, FrustumReflection): CommonUtil's ---

   public static void init() {
      // init and prepareMappings run the same CommonUtil preparation.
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

   // ---- bytecode core: reading and types (ASM ClassReader, Type) ----

   public static void readInto(byte[] bytes, DelegatingVisitor3 visitor, int flags) {
      // Parses the class bytes and replays them as events on visitor. flags is passed through
      // unchanged.
      new ClassConstantPool(bytes).accept(visitor, flags);
   }

   /** Points a method visitor at the visitor its events go on to. */
   public static void setDelegate(DelegatingCodeVisitor visitor, DelegatingCodeVisitor delegate) {
      visitor.delegate = delegate;
   }

   public static JvmType typeForDescriptor(String descriptor) {
      return JvmType.getType(descriptor);
   }

   public static JvmType objectType(String internalName) {
      return Util.typeForName(internalName);
   }

   public static JvmType returnType(String methodDescriptor) {
      return JvmType.getReturnType(methodDescriptor);
   }

   /** The descriptors of a method's argument types, in order. */
   public static List argumentTypes(String methodDescriptor) {
      // The types are turned into descriptor strings, keeping the argument order.
      JvmType[] types = Bytecode.argumentTypes(methodDescriptor);
      List descriptors = new ArrayList(types.length);
      for (int i = 0; i < types.length; ++i) {
         descriptors.add(types[i].getDescriptor());
      }
      return descriptors;
   }

   /** Slots a value takes: 0 for void, 2 for long and double, else 1. */
   public static int typeSize(JvmType type) {
      return type.getSize();
   }

   public static int typeSize(String descriptor) {
      return typeSize(typeForDescriptor(descriptor));
   }

   public static int getTypeSize(String descriptor) {
      return typeSize(descriptor);
   }

   /** The load opcode (ILOAD, LLOAD, FLOAD, DLOAD or ALOAD) for a descriptor. */
   public static int loadOpcode(String descriptor) {
      // 21 is ILOAD; getOpcode turns it into the load of the same family for this type.
      return typeForDescriptor(descriptor).getOpcode(21);
   }

   // ---- tree: instruction lists, node annotations and labels, class/method/field nodes, values
   // (ASM InsnList, AbstractInsnNode, LabelNode, MethodNode, ClassNode, FieldNode, BasicInterpreter,
   // analysis Frame) ----

   public static int getOpcode(FlowBlock insn) {
      return insn.opcode;
   }

   public static int opcodeOf(FlowBlock insn) {
      return getOpcode(insn);
   }

   public static void setOpcode(FlowBlock insn, int opcode) {
      insn.opcode = opcode;
   }

   public static int sizeOf(OperandPair list) {
      return list.size;
   }

   /** The last instruction, or null for an empty list. */
   public static FlowBlock lastNode(OperandPair list) {
      return list.last;
   }

   /** The instruction at position i; builds the position index when it is stale. */
   public static FlowBlock nodeAt(OperandPair list, int i) {
      // Bounds are checked against size before the cache is consulted, so an out-of-range i fails
      // even while the cache is stale.
      if (i < 0 || i >= list.size) {
         throw new IndexOutOfBoundsException();
      }
      // A null cache means the list changed since the index was last built, and rebuilding
      // renumbers every node.
      if (list.cache == null) {
         list.cache = buildIndex(list);
      }
      return list.cache[i];
   }

   public static int indexOf(OperandPair list, FlowBlock insn) {
      if (list.cache == null) {
         list.cache = buildIndex(list);
      }
      // insn.index is reliable only after a rebuild. Insertion sets it to 0 and drops the cache,
      // so the rebuild must happen before reading it.
      return insn.index;
   }

   /** The instructions in order; each one's index becomes its position. */
   public static FlowBlock[] buildIndex(OperandPair list) {
      FlowBlock[] all = new FlowBlock[list.size];
      int i = 0;
      for (FlowBlock insn = list.first; insn != null; insn = insn.next) {
         all[i] = insn;
         // This is where nodes get their real positions. Inserted nodes carry the placeholder 0
         // until the next rebuild.
         insn.index = i++;
      }
      return all;
   }

   public static ListIterator listIteratorAt(OperandPair list, int index) {
      return new LinkedListIterator(list, index);
   }

   public static ListIterator listIterator(OperandPair list) {
      return listIteratorAt(list, 0);
   }

   public static ListIterator iterate(OperandPair list) {
      return listIterator(list);
   }

   /** Puts insn in place of location. */
   public static void replaceNode(OperandPair list, FlowBlock location, FlowBlock insn) {
      // The replacement takes over location's links and, when the index is fresh, its position.
      // Size and cache therefore stay valid without a rebuild, and location is then detached with
      // index -1.
      FlowBlock following = location.next;
      insn.next = following;
      if (following != null) {
         following.previous = insn;
      } else {
         list.last = insn;
      }
      FlowBlock preceding = location.previous;
      insn.previous = preceding;
      if (preceding != null) {
         preceding.next = insn;
      } else {
         list.first = insn;
      }
      if (list.cache != null) {
         int i = location.index;
         list.cache[i] = insn;
         insn.index = i;
      } else {
         insn.index = 0;
      }
      location.index = -1;
      location.previous = null;
      location.next = null;
   }

   public static void appendNode(OperandPair list, FlowBlock insn) {
      // Every mutating call changes size and drops the cache, so positions are recomputed at the
      // next indexed access.
      ++list.size;
      if (list.last == null) {
         list.first = insn;
         list.last = insn;
      } else {
         list.last.next = insn;
         insn.previous = list.last;
      }
      list.last = insn;
      list.cache = null;
      insn.index = 0;
   }

   public static void append(OperandPair list, FlowBlock insn) {
      appendNode(list, insn);
   }

   public static void appendInsn(OperandPair list, FlowBlock insn) {
      appendNode(list, insn);
   }

   /** Inserts insn just after location. */
   public static void insertAfter(OperandPair list, FlowBlock location, FlowBlock insn) {
      ++list.size;
      FlowBlock following = location.next;
      // Inserting after the last node makes insn the new last; otherwise the following node's back
      // link moves to insn.
      if (following == null) {
         list.last = insn;
      } else {
         following.previous = insn;
      }
      location.next = insn;
      insn.next = following;
      insn.previous = location;
      list.cache = null;
      insn.index = 0;
   }

   /** Inserts insn just before location. */
   public static void insertBefore(OperandPair list, FlowBlock location, FlowBlock insn) {
      ++list.size;
      FlowBlock preceding = location.previous;
      // Inserting before the first node makes insn the new first; otherwise the preceding node's
      // forward link moves to insn.
      if (preceding == null) {
         list.first = insn;
      } else {
         preceding.next = insn;
      }
      location.previous = insn;
      insn.next = location;
      insn.previous = preceding;
      list.cache = null;
      insn.index = 0;
   }

   public static void unlink(OperandPair list, FlowBlock insn) {
      --list.size;
      FlowBlock following = insn.next;
      FlowBlock preceding = insn.previous;
      // The branches cover the only node, the last, the first and a middle node, so first and last
      // stay correct in every case.
      if (following == null) {
         if (preceding == null) {
            list.first = null;
            list.last = null;
         } else {
            preceding.next = null;
            list.last = preceding;
         }
      } else if (preceding == null) {
         list.first = following;
         following.previous = null;
      } else {
         preceding.next = following;
         following.previous = preceding;
      }
      list.cache = null;
      // -1 marks a node that belongs to no list.
      insn.index = -1;
      insn.previous = null;
      insn.next = null;
   }

   /** Empties the list; with unlink, every removed instruction is detached as well. */
   private static void clearInsns(OperandPair list, boolean unlink) {
      // Only when unlink is true are the old nodes' links and indices reset. The public forms pass
      // false, so removed nodes keep their old links.
      if (unlink) {
         FlowBlock insn = list.first;
         while (insn != null) {
            FlowBlock following = insn.next;
            insn.index = -1;
            insn.previous = null;
            insn.next = null;
            insn = following;
         }
      }
      list.size = 0;
      list.first = null;
      list.last = null;
      list.cache = null;
   }

   public static void clearInsns(OperandPair list) {
      clearInsns(list, false);
   }

   public static void clearInstructions(OperandPair list) {
      clearInsns(list);
   }

   public static void resetCode(OperandPair list) {
      clearInsns(list);
   }

   /** Visits the type annotations attached to insn, the visible ones first. */
   public static void acceptAnnotations(FlowBlock insn, DelegatingCodeVisitor visitor) {
      // Visible annotations go first with visible = true, then invisible ones with false. Each
      // visitor returned, which may be null, receives that annotation's values.
      if (insn.visibleTypeAnnotations != null) {
         for (Object o : insn.visibleTypeAnnotations) {
            ApiDelegate an = (ApiDelegate) o;
            acceptAnnotation(an, visitor.visitInsnAnnotation(an.typeRef, an.typePath, an.descriptor, true));
         }
      }
      if (insn.invisibleTypeAnnotations != null) {
         for (Object o : insn.invisibleTypeAnnotations) {
            ApiDelegate an = (ApiDelegate) o;
            acceptAnnotation(an, visitor.visitInsnAnnotation(an.typeRef, an.typePath, an.descriptor, false));
         }
      }
   }

   public static void finishEmit(FlowBlock insn, DelegatingCodeVisitor visitor) {
      acceptAnnotations(insn, visitor);
   }

   public static void finishAccept(FlowBlock insn, DelegatingCodeVisitor visitor) {
      acceptAnnotations(insn, visitor);
   }

   public static void emitExtras(FlowBlock insn, DelegatingCodeVisitor visitor) {
      acceptAnnotations(insn, visitor);
   }

   /** Gives copy insn's type annotations (as new nodes) and returns copy. */
   public static FlowBlock cloneAnnotations(FlowBlock copy, FlowBlock insn) {
      // Each list is rebuilt from new annotation objects, so copy and insn share no annotation; a
      // null list stays null on copy.
      if (insn.visibleTypeAnnotations != null) {
         copy.visibleTypeAnnotations = new ArrayList();
         for (Object o : insn.visibleTypeAnnotations) {
            copy.visibleTypeAnnotations.add(copyAnnotation((ApiDelegate) o));
         }
      }
      if (insn.invisibleTypeAnnotations != null) {
         copy.invisibleTypeAnnotations = new ArrayList();
         for (Object o : insn.invisibleTypeAnnotations) {
            copy.invisibleTypeAnnotations.add(copyAnnotation((ApiDelegate) o));
         }
      }
      return copy;
   }

   private static ApiDelegate copyAnnotation(ApiDelegate an) {
      // The new node collects the original's values as they are replayed into it, and nested
      // values are replayed the same way.
      ApiDelegate copy = new ApiDelegate(an.typeRef, an.typePath, an.descriptor);
      acceptAnnotation(an, copy);
      return copy;
   }

   public static FlowBlock copyBlockInfo(FlowBlock copy, FlowBlock insn) {
      return cloneAnnotations(copy, insn);
   }

   public static FlowBlock copyExtras(FlowBlock copy, FlowBlock insn) {
      return cloneAnnotations(copy, insn);
   }

   /** The label the map gives for label. */
   public static ReferenceNode cloneLabel(ReferenceNode label, Map labels) {
      // Returns null when the map holds no entry for label.
      return (ReferenceNode) labels.get(label);
   }

   public static ReferenceNode mapReference(ReferenceNode label, Map labels) {
      return cloneLabel(label, labels);
   }

   public static ReferenceNode[] mapReferences(List labels, Map map) {
      // Maps each label in list order; labels missing from the map become null entries.
      ReferenceNode[] out = new ReferenceNode[labels.size()];
      for (int i = 0; i < out.length; ++i) {
         out[i] = (ReferenceNode) map.get(labels.get(i));
      }
      return out;
   }

   /** The code label behind a label node, made on first use. */
   public static LinkedNode getLabel(ReferenceNode node) {
      // Created once on first use, so later calls return the same object.
      if (node.target == null) {
         node.target = new LinkedNode();
      }
      return node.target;
   }

   public static LinkedNode labelOf(ReferenceNode node) {
      return getLabel(node);
   }

   public static LinkedNode linkedNodeOf(ReferenceNode node) {
      return getLabel(node);
   }

   public static boolean isReturnOpcode(int opcode) {
      // 172 to 177 are IRETURN, LRETURN, FRETURN, DRETURN, ARETURN and RETURN.
      return opcode >= 172 && opcode <= 177;
   }

   /** The return type part of a method descriptor, e.g. "I" for "(J)I". */
   public static String getReturnDescriptor(String methodDescriptor) {
      return methodDescriptor.substring(methodDescriptor.indexOf(')') + 1);
   }

   /** IRETURN, LRETURN, FRETURN, DRETURN, ARETURN or RETURN for a type descriptor. */
   public static FlowBlock returnInsn(String descriptor) {
      JvmType type = typeForDescriptor(descriptor);
      // Sort 0 is void, which gets RETURN (177). Any other type shifts IRETURN (172) to its own
      // form.
      return new PlaceholderNode(type.getSort() == 0 ? 177 : type.getOpcode(172));
   }

   public static FlowBlock returnInsn(JvmType type) {
      return returnInsn(type.getDescriptor());
   }

   /** Pushes the type's default value: zero, false or null. */
   public static FlowBlock defaultValueInsn(String descriptor) {
      // Chosen by the descriptor's first character: 9 is LCONST_0, 11 FCONST_0, 14 DCONST_0, and 1
      // ACONST_NULL for objects and arrays. 3 is ICONST_0, used for every other first character,
      // which covers boolean, byte, char, short and int.
      switch (descriptor.charAt(0)) {
         case 'J':
            return new PlaceholderNode(9);
         case 'F':
            return new PlaceholderNode(11);
         case 'D':
            return new PlaceholderNode(14);
         case 'L':
         case '[':
            return new PlaceholderNode(1);
         default:
            return new PlaceholderNode(3);
      }
   }

   /** An INVOKESTATIC of target, written owner/name. */
   public static FlowBlock staticCall(String target, String descriptor) {
      // Splits at the last slash: "pkg/Owner/run" gives owner "pkg/Owner" and name "run". 184 is
      // INVOKESTATIC.
      int slash = target.lastIndexOf('/');
      return new ConstantCopy(184, target.substring(0, slash), target.substring(slash + 1), descriptor, false);
   }

   /** The slots the receiver (unless static) and the arguments take. */
   public static int computeMaxLocals(MethodBuilder method) {
      // The packed sizes keep the argument slots, plus one for a receiver, above the two low bits.
      // Access flag 8 marks a static method, which has no receiver, so one slot comes off. For a
      // method taking a long and an int, an instance method gets 4 slots and a static one 3.
      return (JvmType.getArgumentsAndReturnSizes(method.signature) >> 2) - ((method.access & 8) != 0 ? 1 : 0);
   }

   /** Visits an annotation's values into av and ends it; nothing happens for a null av. */
   public static void acceptAnnotation(AnnotationValueCollector an, DelegatingVisitor4 av) {
      if (av != null) {
         if (an.values != null) {
            // values alternates name and value, hence the step of two. A null list still gets
            // visitEnd.
            for (int i = 0; i < an.values.size(); i += 2) {
               acceptValue(av, (String) an.values.get(i), an.values.get(i + 1));
            }
         }
         av.visitEnd();
      }
   }

   static void acceptValue(DelegatingVisitor4 av, String name, Object value) {
      if (av == null) {
         return;
      }
      // A String[] holds an enum's descriptor and constant name. A nested collector recurses
      // through a new annotation visitor, and a List becomes an array whose elements have no
      // names. Anything else is visited as a plain value.
      if (value instanceof String[]) {
         String[] e = (String[]) value;
         av.visitEnum(name, e[0], e[1]);
      } else if (value instanceof AnnotationValueCollector) {
         AnnotationValueCollector an = (AnnotationValueCollector) value;
         acceptAnnotation(an, av.visitAnnotation(name, an.descriptor));
      } else if (value instanceof List) {
         DelegatingVisitor4 v = av.visitArray(name);
         // A null array visitor skips both the elements and their visitEnd.
         if (v != null) {
            for (Object item : (List) value) {
               acceptValue(v, null, item);
            }
            v.visitEnd();
         }
      } else {
         av.visitValue(name, value);
      }
   }

   private static void acceptAnnotations(List list, DelegatingVisitor3 cv, boolean visible) {
      if (list != null) {
         for (Object o : list) {
            AnnotationValueCollector an = (AnnotationValueCollector) o;
            // ApiDelegate entries carry typeRef and typePath, so they go to visitTypeAnnotation;
            // other collectors are plain annotations.
            acceptAnnotation(an, an instanceof ApiDelegate
                  ? cv.visitTypeAnnotation(((ApiDelegate) an).typeRef, ((ApiDelegate) an).typePath, an.descriptor, visible)
                  : cv.visitAnnotation(an.descriptor, visible));
         }
      }
   }

   /** Visits the whole class: header, annotations, inner classes, fields, then methods. */
   public static void accept(ClassNodeBuilder node, DelegatingVisitor3 cv) {
      String[] interfaces = (String[]) node.interfaces.toArray(new String[0]);
      cv.visitMethodInfo(node.version, node.access, node.name, node.signature, node.superName, interfaces);
      // The enclosing parts are visited only when one of them is set, and the source data only
      // when sourceFileName is set.
      if (node.enclosingClass != null || node.enclosingMethod != null) {
         cv.visitSource(node.enclosingClass, node.enclosingMethod);
      }
      if (node.moduleInfo != null) {
         accept(node.moduleInfo, cv);
      }
      if (node.sourceFileName != null) {
         cv.visitOuterClass(node.sourceFileName, node.sourceDebug, node.sourceFile);
      }
      acceptAnnotations(node.visibleAnnotations, cv, true);
      acceptAnnotations(node.invisibleAnnotations, cv, false);
      acceptAnnotations(node.visibleTypeAnnotations, cv, true);
      acceptAnnotations(node.invisibleTypeAnnotations, cv, false);
      if (node.attributes != null) {
         for (Object attr : node.attributes) {
            cv.visitAttribute((DataNode) attr);
         }
      }
      for (Object o : node.innerClasses) {
         InnerClassEntry ic = (InnerClassEntry) o;
         cv.visitInnerClass(ic.name, ic.outerName, ic.innerName, ic.access);
      }
      // Fields are replayed through Internals.acceptField, and then methods follow.
      for (Object field : node.fields) {
         Internals.acceptField((FieldWriter) field, cv);
      }
      for (Object method : node.methods) {
         MethodBuilder mn = (MethodBuilder) method;
         String[] exceptions = (String[]) mn.exceptions.toArray(new String[0]);
         // A null method visitor drops the method, so its body is not replayed.
         DelegatingCodeVisitor mv = cv.visitMethod(mn.access, mn.name, mn.signature, mn.descriptor, exceptions);
         if (mv != null) {
            Bytecode.accept(mn, mv);
         }
      }
      // visitEnd must come after every other event of the class.
      cv.visitEnd();
   }

   private static void accept(ClassInfoBuilder module, DelegatingVisitor3 cv) {
      // A null visitor skips the whole module. Otherwise each list of the builder, under the field
      // names it has, feeds one kind of visit, and null lists are skipped.
      DelegatingVisitor mv = cv.visitModule(module.name, module.access, module.superName);
      if (mv == null) {
         return;
      }
      if (module.sourceFile != null) {
         mv.visitMainClass(module.sourceFile);
      }
      if (module.interfaces != null) {
         for (Object p : module.interfaces) {
            mv.visitPackage((String) p);
         }
      }
      if (module.fields != null) {
         for (Object o : module.fields) {
            FieldEntry r = (FieldEntry) o;
            mv.visitRequire(r.name, r.access, r.version);
         }
      }
      if (module.methods != null) {
         for (Object o : module.methods) {
            ModDescriptor e = (ModDescriptor) o;
            // A null dependency list is passed on as null rather than as an empty array.
            mv.visitExport(e.name, e.order, e.dependencies == null ? null : (String[]) e.dependencies.toArray(new String[0]));
         }
      }
      if (module.localVariables != null) {
         for (Object o : module.localVariables) {
            NamedList e = (NamedList) o;
            mv.visitOpen(e.name, e.priority, e.entries == null ? null : (String[]) e.entries.toArray(new String[0]));
         }
      }
      if (module.innerClasses != null) {
         for (Object u : module.innerClasses) {
            mv.visitUse((String) u);
         }
      }
      if (module.annotations != null) {
         for (Object o : module.annotations) {
            NamedList2 p = (NamedList2) o;
            mv.visitProvide(p.name, (String[]) p.values.toArray(new String[0]));
         }
      }
      mv.visitEnd();
   }

   /** The buffer's remaining bytes; its position is left alone. */
   public static byte[] toBytes(ByteBuffer buffer) {
      // The duplicate shares content but has its own position. The bytes run from position to
      // limit.
      ByteBuffer b = buffer.duplicate();
      byte[] bytes = new byte[b.remaining()];
      b.get(bytes);
      return bytes;
   }

   /** Writes the class node out as a class file (the writer computes no maxima or frames). */
   public static ByteBuffer writeClass(ClassNodeBuilder node, ByteBuffer original) {
      ClassBuilder writer = new ClassBuilder();
      // The whole node is replayed into a new writer, and the result wraps the writer's byte
      // array.
      accept(node, writer);
      return ByteBuffer.wrap(writer.toByteArray());
   }

   /** The value of a type: INT for int-like, LONG, FLOAT, DOUBLE, REFERENCE; null for void. */
   public static DescriptorType newValueOf(JvmType type) {
      // A null type gives EMPTY, unlike void (sort 0), which gives null.
      if (type == null) {
         return DescriptorType.EMPTY;
      }
      // Sorts 1 to 5 all map to INT; 6, 7 and 8 map to FLOAT, LONG and DOUBLE. Any unknown sort
      // throws.
      switch (type.getSort()) {
         case 0:
            return null;
         case 1:
         case 2:
         case 3:
         case 4:
         case 5:
            return DescriptorType.INT;
         case 6:
            return DescriptorType.FLOAT;
         case 7:
            return DescriptorType.LONG;
         case 8:
            return DescriptorType.DOUBLE;
         case JvmType.ARRAY:
         case JvmType.OBJECT:
            return DescriptorType.REFERENCE;
         default:
            throw new Error("Internal error");
      }
   }

   /** The value an instruction that takes no operands pushes. */
   public static Countable newOperationValue(FlowBlock insn) {
      int op = insn.opcode;
      // 1 is ACONST_NULL, 168 is JSR (a return address), 178 is GETSTATIC (typed by its field
      // descriptor), 187 is NEW (the named class) and 18 is LDC (typed by its constant).
      switch (op) {
         case 1:
            return newValueOf(objectType("null"));
         case 168:
            return DescriptorType.NULL;
         case 178:
            return newValueOf(typeForDescriptor(((MemberReference) insn).desc));
         case 187:
            return newValueOf(objectType(((NbtStringTag) insn).value));
         case 18: {
            Object cst = ((ConstantInsn) insn).value;
            if (cst instanceof Integer) {
               return DescriptorType.INT;
            } else if (cst instanceof Float) {
               return DescriptorType.FLOAT;
            } else if (cst instanceof Long) {
               return DescriptorType.LONG;
            } else if (cst instanceof Double) {
               return DescriptorType.DOUBLE;
            } else if (cst instanceof String) {
               return newValueOf(objectType("java/lang/String"));
            } else if (cst instanceof JvmType) {
               // A Type constant is a MethodType when its sort is METHOD, else a Class.
               int sort = ((JvmType) cst).getSort();
               return newValueOf(objectType(sort == JvmType.METHOD ? "java/lang/invoke/MethodType" : "java/lang/Class"));
            } else if (cst instanceof MemberRef) {
               return newValueOf(objectType("java/lang/invoke/MethodHandle"));
            }
            throw new IllegalArgumentException("Illegal LDC constant " + cst);
         }
         default:
            // 2 to 8 are ICONST_M1 to ICONST_5, 16 and 17 are BIPUSH and SIPUSH, 9 and 10 are
            // LCONST, 11 to 13 are FCONST, and 14 and 15 are DCONST. Any other opcode takes
            // operands and throws.
            if (op >= 2 && op <= 8 || op == 16 || op == 17) {
               return DescriptorType.INT;
            } else if (op == 9 || op == 10) {
               return DescriptorType.LONG;
            } else if (op >= 11 && op <= 13) {
               return DescriptorType.FLOAT;
            } else if (op == 14 || op == 15) {
               return DescriptorType.DOUBLE;
            }
            throw new Error("Internal error.");
      }
   }

   /** Equal values merge to themselves, different ones to EMPTY. */
   public static Countable mergeValues(DescriptorType v, DescriptorType w) {
      // INT with INT stays INT, while INT with FLOAT becomes EMPTY.
      return v.equals(w) ? v : DescriptorType.EMPTY;
   }

   /** Copies other's locals, stack and return value into frame. */
   public static ResultBuffer copyInto(ResultBuffer frame, ResultBuffer other) {
      frame.head = other.head;
      // Copies as many slots as frame holds, so other needs at least that many.
      System.arraycopy(other.slots, 0, frame.slots, 0, frame.slots.length);
      frame.size = other.size;
      return frame;
   }

   public static int getLocalCount(ResultBuffer frame) {
      return frame.offset;
   }

   public static Countable getLocal(ResultBuffer frame, int i) {
      // Locals fill the slots below offset and the stack starts at offset, so an i at or past
      // offset would reach the stack.
      if (i >= frame.offset) {
         throw new IndexOutOfBoundsException("Trying to access an inexistant local variable");
      }
      return frame.slots[i];
   }

   public static int getStackSize(ResultBuffer frame) {
      return frame.size;
   }

   public static Countable getStackValue(ResultBuffer frame, int i) {
      // Stack value i sits at offset + i; only the array bound limits i.
      return frame.slots[frame.offset + i];
   }

   /** Pushes a pending array dimension (TraceSignatureVisitor.startType). */
   public static void startType(SignatureFormatter f) {
      // flags is a stack of bits, one per open type, and doubling pushes a 0 bit.
      f.flags *= 2;
   }

   /** Closes a type, writing "[]" for each array dimension it ends. */
   public static void endType(SignatureFormatter f) {
      // A 0 low bit is popped alone. A 1 low bit and every 1 directly under it are popped with one
      // "[]" each. Example: flags 11 (binary 1011) writes "[]" twice, going to 5 then 2, and stops
      // because 2 is even.
      if (f.flags % 2 == 0) {
         f.flags /= 2;
      } else {
         while (f.flags % 2 != 0) {
            f.flags /= 2;
            f.out.append("[]");
         }
      }
   }

   // ---- transformer groups (TransformerDispatcher, FieldRedirectVisitor)

   /** Called for each field instruction the redirect visits; it records nothing. */
   public static void onFieldInsn() {
   }

   public static void markModified(LockingClassAdapter adapter) {
      // Marks that the adapter changed something.
      adapter.dirty = true;
   }

   // --- third-party compatibility (ReflectionHooks): a field of a class given by name ---

   public static java.lang.reflect.Field fieldByName(String className, String name) {
      try {
         // Class.forName loads and initializes the class; a missing class is rethrown unchecked.
         return Bytecode.findField(Class.forName(className), name, true);
      } catch (ClassNotFoundException e) {
         throw new IllegalStateException(e);
      }
   }
}
