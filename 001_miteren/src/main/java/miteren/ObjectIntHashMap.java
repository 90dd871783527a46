/*
 * Open hash table that keeps keys, caller-supplied int hashes and values in three arrays indexed
 * by the same slot, with slot lookup and growth done by Common. put rejects null keys, stores a
 * new key in an empty slot, or replaces the value of an existing key and returns the old value.
 * get reads a null key as absent. hashCode and equals work on content, so maps with the same
 * entries in different slots compare equal.
 */
package miteren;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

public final class ObjectIntHashMap implements KeyedStore
{
	private ObjectIntHashMap() {
		// The table size comes from Common, given 160 and the growth factor 10.
		final int hashMapCapacity = Common.tableSize(Common.scaledCapacity(160, 10));
		this.growthFactor = 10;
		this.keys = new Object[hashMapCapacity];
		this.hashes = new int[hashMapCapacity];
		this.values = new Object[hashMapCapacity];
	}
	
	@Override
	public final int size() {
		return this.count;
	}
	
	@Override
	public final Object get(final Object key, final int hashCode) {
		if (key == null) {
			return null;
		}
		final int index = Common.slotOf(this, key, hashCode);
		// For a missing key, slotOf yields an empty slot whose value is null, as put relies on, so
		// get returns null.
		return this.values[index];
	}
	
	@Override
	public final Object put(final Object key, final int hashCode, final Object value) {
		if (key == null) {
			throw new IllegalArgumentException("invalid key: " + key);
		}
		final int index = Common.slotOf(this, key, hashCode);
		// An empty slot means the key is new. Otherwise slotOf found the existing key, and only
		// the value is replaced.
		if (this.keys[index] == null) {
			this.values[index] = value;
			this.keys[index] = key;
			this.hashes[index] = hashCode;
			++this.count;
			// Grow once the load exceeds growthFactor/16 of the table
			if (this.count > this.keys.length * this.growthFactor / 16) {
				Common.rehash(this);
			}
			return null;
		}
		final Object v = this.values[index];
		this.values[index] = value;
		return v;
	}
	
	@Override
	public final int hashCode() {
		if (this.count == 0) {
			// An empty map hashes like an empty java.util.Map, which matches equals treating any
			// empty Map as equal.
			return Collections.emptyMap().hashCode();
		}
		int j = 0;
		for (int i = 0; i < this.keys.length; ++i) {
			final Object key;
			if ((key = this.keys[i]) != null) {
				final Object val = this.values[i];
				// XOR makes the result independent of the order of the slots.
				j ^= Common.mixHash(key, this.hashes[i]);
				if (val != null) {
					j ^= val.hashCode();
				}
			}
		}
		return j;
	}
	
	@Override
	public final Set keys() {
		return new EntrySetView(this);
	}
	
	@Override
	public final String toString() {
		final StringBuilder sb = new StringBuilder();
		sb.append('{');
		for (final HashedEntry entry : (Set<HashedEntry>)this.keys()) {
			if (sb.length() > 1) {
				sb.append(", ");
			}
			sb.append(entry.getKey());
			sb.append('/');
			sb.append(entry.getHash());
			sb.append('=');
			sb.append(entry.getValue());
		}
		sb.append('}');
		return sb.toString();
	}
	
	@Override
	public final boolean equals(final Object o) {
		if (o == this) {
			return true;
		}
		// An empty map equals any empty java.util.Map but no object that is not a Map, even an
		// empty KeyedStore.
		if (this.count == 0) {
			if (o instanceof Map) {
				return ((Map)o).isEmpty();
			}
		}
		else {
			if (o instanceof ObjectIntHashMap) {
				final ObjectIntHashMap m = (ObjectIntHashMap)o;
				if (m.count != this.count) {
					return false;
				}
				final Object[] keys1 = this.keys;
				final Object[] values1 = this.values;
				final Object[] keys2 = m.keys;
				final Object[] values2 = m.values;
				for (int i = 0; i < keys1.length; ++i) {
					final Object key;
					if ((key = keys1[i]) != null) {
						// Each key is looked up in m with the hash stored here, so both maps must
						// hash keys the same way.
						final int index = Common.slotOf(m, key, this.hashes[i]);
						if (keys2[index] == null) {
							return false;
						}
						// Identical references match at once. Otherwise the value here must be
						// non-null and equals-match the value in m.
						if (values1[i] != values2[index]) {
							if (values1[i] == null) {
								return false;
							}
							if (!values1[i].equals(values2[index])) {
								return false;
							}
						}
					}
				}
				return true;
			}
			if (o instanceof KeyedStore) {
				final KeyedStore m2 = (KeyedStore)o;
				if (m2.size() != this.count) {
					return false;
				}
				// Other stores of the same size are compared through their entry-set views.
				return this.keys().equals(m2.keys());
			}
		}
		return false;
	}
	
	public int count;
	public Object[] values;
	public Object[] keys;
	private int growthFactor;
	public int[] hashes;
	public static final Object NULL_KEY = null;
	
	/**
	 * The byte argument is ignored. It only selects this public constructor.
	 */
	public ObjectIntHashMap(final byte b) {
		this();
	}
}
