/*
 * Implements Map with open addressing over parallel keys and values arrays, where a slot whose key
 * equals EMPTY_MARKER (null) is free. IntArrayUtil.findSlot supplies the slot that holds a key, or
 * the free slot the key would take, and get, put, containsKey and remove all route through it.
 * loadFactor is kept in sixteenths, so 10 means 0.625, and put calls rehash once size passes that
 * share of the table. Null keys are never stored.
 */
package miteren;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * an open-addressing hash map
 */
public final class OpenHashMap implements Map {

	public Object[] keys;

	public Object[] values;

	public int size;

	private int loadFactor;

	public static final Object EMPTY_MARKER = null;

	private OpenHashMap(final int initialCapacity) {
		super();
		if (initialCapacity <= 0) {
			throw new IllegalArgumentException(
					"initialCapacity has to be at least 1");
		}

		// size the table so that initialCapacity entries fit under the load factor
		final int realSize = IntArrayUtil.toTableSize(IntArrayUtil.requiredCapacity(
				initialCapacity << 4, 10));
		// The same 10 was passed to requiredCapacity above, together with initialCapacity times 16
		// (the << 4), for example 160 for the default of 10.
		this.loadFactor = 10;
		this.keys = new Object[realSize];
		this.values = new Object[realSize];
	}

	/**
	 * creates a hash map with 10 elements as initial capacity
	 */
	public OpenHashMap() {
		this(10);
	}

	public OpenHashMap(final int initialCapacity, final byte unused) {
		this(initialCapacity);
	}

	/**
	 * creates a hash map and copies all entries from the passed map
	 */
	public OpenHashMap(final Map map) {
		// Sizes the table for the source map, at least one entry, before copying its entries.
		this(Math.max(map.size(), 1));
		putAll(map);
	}

	@Override
	public final void clear() {
		Arrays.fill(this.keys, EMPTY_MARKER);
		Arrays.fill(this.values, EMPTY_MARKER);
		this.size = 0;
	}

	@Override
	public final boolean containsKey(final Object key) {
		// Null can never be a key, so it is reported absent without probing.
		if (key == null) {
			return false;
		}
		final int i = IntArrayUtil.findSlot(this, key);
		// findSlot lands on the key's slot if the key is present, otherwise on a free one.
		if (this.keys[i] != EMPTY_MARKER) {
			return true;
		}
		return false;
	}

	@Override
	public final boolean containsValue(final Object value) {
		if (value != null) {
			for (final Object currentValue : this.values) {
				if (value.equals(currentValue)) {
					return true;
				}
			}
		} else {
			// A null value counts only in a used slot, since free slots hold null values too.
			for (int i = 0; i < this.values.length; i++) {
				if ((this.values[i] == null) && (this.keys[i] != EMPTY_MARKER)) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public final Set entrySet() {
		return new MapEntrySet(this);
	}

	@Override
	public final boolean equals(final Object obj) {
		if (obj == this) {
			return true;
		}
		// An empty map equals any empty Map, whatever its class.
		if (this.size == 0) {
			if ((obj instanceof Map) && ((Map) obj).isEmpty()) {
				return true;
			}
			return false;
		} else if (obj instanceof OpenHashMap) {
			if (((OpenHashMap) obj).size() != this.size) {
				return false;
			}
			final Object[] thisKeys = this.keys;
			final Object[] thisValues = this.values;
			final Object[] otherKeys = ((OpenHashMap) obj).keys;
			final Object[] otherValues = ((OpenHashMap) obj).values;
			for (int i = 0; i < thisKeys.length; i++) {
				if (thisKeys[i] != EMPTY_MARKER) {
					final int otherSlot = IntArrayUtil.findSlot(
							((OpenHashMap) obj), thisKeys[i]);
					if (otherKeys[otherSlot] == EMPTY_MARKER) {
						return false;
					}
					// Values match by identity or by equals; a null here against a non-null value
					// there fails.
					if (thisValues[i] != otherValues[otherSlot]) {
						if (thisValues[i] != null) {
							if (!thisValues[i].equals(otherValues[otherSlot])) {
								return false;
							}
						} else {
							return false;
						}
					}
				}
			}
			return true;
		} else if (obj instanceof Map) {
			if (((Map) obj).size() != this.size) {
				return false;
			}
			return entrySet().equals(((Map) obj).entrySet());
		}
		return false;
	}

	@Override
	public final Object get(final Object key) {
		if (key == null) {
			return null;
		}
		final int i = IntArrayUtil.findSlot(this, key);
		// A missing key lands on a free slot whose value is null, so absent keys and keys mapped
		// to null both give null.
		return this.values[i];
	}

	@Override
	public final int hashCode() {
		if (this.size == 0) {
			// Matches the empty-map hash, so equal empty maps of any type hash alike.
			return Collections.emptyMap().hashCode();
		}

		int hash = 0;
		for (int i = 0; i < this.keys.length; i++) {
			final Object key = this.keys[i];
			if (key != EMPTY_MARKER) {
				final Object value = this.values[i];
				// As Map.hashCode specifies: the sum over the entries of key and value hash codes
				// XORed, independent of slot order.
				hash += key.hashCode() ^ (value != null ? value.hashCode() : 0);
			}
		}
		return hash;
	}

	@Override
	public final boolean isEmpty() {
		return (this.size == 0);
	}

	@Override
	public final Set keySet() {
		return new MapKeySet2(this, (byte) 0);
	}

	@Override
	public final Object put(final Object key, final Object value) {
		// Null would be indistinguishable from a free slot, so it is refused.
		if ((key == null) || (key == EMPTY_MARKER)) {
			throw new IllegalArgumentException("invalid key: " + key);
		}

		final int i = IntArrayUtil.findSlot(this, key);
		if (this.keys[i] == EMPTY_MARKER) {
			// could be added
			this.values[i] = value;
			this.keys[i] = key;
			this.size++;

			// Integer math applies: with 32 slots the limit is 32*10/16 = 20, so inserting the
			// 21st entry triggers rehash.
			if (this.size > this.keys.length * this.loadFactor / 16) {
				IntArrayUtil.rehash(this);
			}
			return null;
		}
		// For an existing key the value is replaced, size stays unchanged and the old value is
		// returned.
		final Object oldValue = this.values[i];
		this.values[i] = value;

		return oldValue;
	}

	@Override
	public final void putAll(final Map map) {
		for (final Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
			// Each entry goes through put, so a null key in the source map throws
			// IllegalArgumentException.
			put(entry.getKey(), entry.getValue());
		}
	}

	@Override
	public final Object remove(final Object key) {
		if (key == null) {
			return null;
		}
		final int i = IntArrayUtil.findSlot(this, key);
		return IntArrayUtil.removeAt(this, i);
	}

	@Override
	public final int size() {
		return this.size;
	}

	@Override
	public final Collection values() {
		return new MapValues(this, (byte) 0);
	}

	/**
	 * Returns the string representation of this map.
	 * 
	 * @return the string representation of this map
	 */
	@Override
	public final String toString() {
		final StringBuilder r = new StringBuilder();
		r.append('{');
		for (final Iterator iter = entrySet().iterator(); iter.hasNext();) {
			// The length exceeds 1 after the first entry, so the separator precedes every entry
			// but the first.
			if (r.length() > 1) {
				r.append(", ");
			}
			final Map.Entry e = (Map.Entry) iter.next();
			r.append(e.getKey());
			r.append('=');
			r.append(e.getValue());
		}
		r.append('}');
		return r.toString();
	}

}
