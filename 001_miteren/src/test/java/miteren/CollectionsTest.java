/*
 * Compares the project's hash maps, hash sets, int set and int lists against java.util models
 * under seeded or fixed input. checkMap and checkSet are shared oracles: they apply the same
 * operations to both and compare return values, sizes and contents after each phase. The remaining
 * tests cover hash-tagged entries, a zero value in an int set, removal through iterators, and the
 * exceptions for null keys and misused iterators.
 */
package miteren;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.junit.Test;

public class CollectionsTest {

   /** Random puts and removes (keys colliding in the low bits), then removal of every third entry through the iterator. */
   static void checkMap(Map m) {
      // Oracle: every operation goes to it as well, and its return values must match.
      Map model = new HashMap();
      // The fixed seed makes the operation sequence, and so any failure, repeatable.
      Random r = new Random(7);
      for (int i = 0; i < 3000; ++i) {
         // Shifting by 5 makes every key a multiple of 32 with the low five bits zero, for example
         // 3 << 5 = 96. Only 400 keys exist, so puts and removes often hit present keys.
         Integer k = Integer.valueOf(r.nextInt(400) << 5);
         // About one operation in three is a remove; the rest are puts.
         if (r.nextInt(3) == 0) {
            assertEquals(model.remove(k), m.remove(k));
         } else {
            assertEquals(model.put(k, "v" + i), m.put(k, "v" + i));
         }
         assertEquals(model.size(), m.size());
      }
      assertEquals(model, new HashMap(m));
      assertEquals(model.keySet(), new HashSet(m.keySet()));
      assertEquals(new HashSet(model.values()), new HashSet(m.values()));
      int n = 0;
      // The entry's setValue must return the old value, as model.put does for the same key.
      for (Iterator it = m.entrySet().iterator(); it.hasNext();) {
         Map.Entry e = (Map.Entry) it.next();
         assertEquals(model.put(e.getKey(), "w" + n), e.setValue("w" + n));
         // Removes entries 0, 3, 6, ... in iteration order, right after their value was replaced,
         // and mirrors each removal in the model.
         if (n++ % 3 == 0) {
            it.remove();
            model.remove(e.getKey());
         }
      }
      assertEquals(model, new HashMap(m));
      // All keys are multiples of 32, so key 1 was never inserted.
      assertNull(m.get(Integer.valueOf(1)));
      assertFalse(m.containsKey(null));
   }

   @Test
   public void openHashMap() {
      checkMap(new OpenHashMap());
      // A null value is stored and must be found by containsValue. Removing through the keySet
      // view must empty the map.
      OpenHashMap m = new OpenHashMap(3, (byte) 0);
      m.put("a", null);
      assertTrue(m.containsValue(null));
      assertTrue(m.containsKey("a"));
      m.keySet().remove("a");
      assertTrue(m.isEmpty());
      // Copying from an empty map must give an empty map.
      assertTrue(new OpenHashMap(new HashMap()).isEmpty());
   }

   private static void checkSet(Set s) {
      Set model = new HashSet();
      // Values 0, 64, ..., 31936. Each is added twice, and the second add must return false.
      for (int i = 0; i < 500; ++i) {
         assertEquals(model.add(Integer.valueOf(i * 64)), s.add(Integer.valueOf(i * 64)));
         assertFalse(s.add(Integer.valueOf(i * 64)));
      }
      // Every fifth value is removed (100 of them), and each of those removals must succeed.
      for (int i = 0; i < 500; i += 5) {
         assertTrue(s.remove(Integer.valueOf(i * 64)));
         model.remove(Integer.valueOf(i * 64));
      }
      for (Iterator it = s.iterator(); it.hasNext();) {
         Integer v = (Integer) it.next();
         // Values divisible by 3 are removed through the iterator and mirrored in the model.
         if (v.intValue() % 3 == 0) {
            it.remove();
            model.remove(v);
         }
      }
      assertEquals(model, new HashSet(s));
      assertEquals(model.size(), s.size());
      // toArray must agree with size after the iterator removals.
      assertEquals(s.size(), s.toArray().length);
   }

   @Test
   public void openHashSets() {
      checkSet(new OpenHashSet());
      checkSet(new OpenHashSet2());
   }

   @Test
   public void objectIntMapEntries() {
      // put takes the key, a caller-supplied hash and a value, and lookups need both key and hash.
      // "k7" is stored under 7 / 2 = 3, so asking under 4 misses.
      ObjectIntHashMap m = new ObjectIntHashMap((byte) 0);
      for (int i = 0; i < 100; ++i) {
         // two keys per hash value
         assertNull(m.put("k" + i, i / 2, Integer.valueOf(i)));
      }
      assertEquals(Integer.valueOf(7), m.get("k7", 3));
      assertNull(m.get("k7", 4));
      Set entries = m.keys();
      // Entry equality includes the value: ("k8", 4, 9) matches nothing, while ("k8", 4, 8) is
      // found and removed.
      assertTrue(entries.contains(new HashedEntry("k8", 4, Integer.valueOf(8))));
      assertFalse(entries.remove(new HashedEntry("k8", 4, Integer.valueOf(9))));
      assertTrue(entries.remove(new HashedEntry("k8", 4, Integer.valueOf(8))));
      assertEquals(99, m.size());
      int seen = 0;
      for (Iterator it = entries.iterator(); it.hasNext();) {
         HashedEntry e = (HashedEntry) it.next();
         assertEquals(((Integer) e.getValue()).intValue() / 2, e.getHash());
         // Removes the entries whose hash is even. Hashes 0..48 in steps of 2 are 25 hashes of two
         // keys each, one short because k8 is gone: 49 removals, leaving 99 - 49 = 50.
         if (e.getHash() % 2 == 0) {
            it.remove();
         }
         ++seen;
      }
      assertEquals(99, seen);
      assertEquals(50, m.size());
      // k4 has hash 2 and was removed; k99 has odd hash 49 and stays.
      assertNull(m.get("k4", 2));
      assertEquals(Integer.valueOf(99), m.get("k99", 49));
   }

   @Test
   public void intSetKeepsZero() {
      IntSeq s = new IntSeq((byte) 0);
      List model = new ArrayList();
      for (int i = 0; i < 200; ++i) {
         // 4096 % 1000 = 96, so v = 96i mod 1000, which repeats every 125 steps. That gives 125
         // distinct values starting at 0, and the 75 repeats must not raise the count.
         int v = i * 4096 % 1000;
         if (!model.contains(Integer.valueOf(v))) {
            model.add(Integer.valueOf(v));
         }
         Utils.addValue(s, v);
      }
      assertEquals(model.size(), Utils.count(s));
      List got = new ArrayList();
      for (Object o : s) {
         got.add(o);
      }
      Collections.sort(got);
      Collections.sort(model);
      assertEquals(model, got);
      // Zero is a real member here, and firstValue is expected to report it.
      assertEquals(0, Utils.firstValue(s));
   }

   @Test
   public void intListsRemoveThroughIterators() {
      // After the adds and the two polls the contents are 2..7. Removing the even ones through the
      // iterator must leave 3, 5, 7 in order.
      IntList2 ring = new IntList2(4);
      for (int i = 0; i < 6; ++i) {
         ring.addLast(i);
      }
      ring.pollFirst();
      ring.pollFirst();
      ring.addLast(6);
      ring.addLast(7);
      RingBufferIterator it = new RingBufferIterator(ring);
      List kept = new ArrayList();
      while (it.hasNext()) {
         Integer v = (Integer) it.next();
         if (v.intValue() % 2 == 0) {
            it.remove();
         }
      }
      while (!ring.isEmpty()) {
         kept.add(Integer.valueOf(ring.pollFirst()));
      }
      assertEquals(java.util.Arrays.asList(3, 5, 7), kept);

      // The fields are set directly, four ints with size 4. Removing the odd values must shift 2
      // and 4 to the front.
      IntList l = new IntList();
      l.data = new int[] {1, 2, 3, 4};
      l.size = 4;
      Iterator li = l.iterator();
      while (li.hasNext()) {
         if (((Integer) li.next()).intValue() % 2 == 1) {
            li.remove();
         }
      }
      assertEquals(2, l.size);
      assertEquals(2, l.data[0]);
      assertEquals(4, l.data[1]);
   }

   @Test
   public void errorPaths() {
      try {
         // Both containers reject null with IllegalArgumentException.
         new ObjectHashMap().put(null, "x");
         fail();
      } catch (IllegalArgumentException expected) {
      }
      try {
         new OpenHashSet2().add(null);
         fail();
      } catch (IllegalArgumentException expected) {
      }
      OpenHashSet s = new OpenHashSet();
      s.add("a");
      Iterator it = s.iterator();
      try {
         // remove before any next must throw IllegalStateException. After the one element, next
         // must throw NoSuchElementException.
         it.remove();
         fail();
      } catch (IllegalStateException expected) {
      }
      it.next();
      try {
         it.next();
         fail();
      } catch (java.util.NoSuchElementException expected) {
      }
   }
}
