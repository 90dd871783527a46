/*
 * A Map backed by parallel keys and values arrays, with slot lookup, removal and rehash done in
 * Utils. A null key is never stored: lookups of null report absent and put rejects it. A slot is
 * in use when its keys entry is non-null, which lets containsValue(null) tell a stored null value
 * from an empty slot. The keySet, values and entrySet views are each built around this map.
 */
package miteren;

import java.util.Arrays;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

public final class ObjectHashMap implements Map {
	public static final Object NULL_KEY=null;
	public Object keys[];
	public Object values[];
	public int size;
	private int loadFactor;

	public ObjectHashMap() {
		this(10);
	}
	
	public ObjectHashMap(int initialCapacity) {
		if(initialCapacity<=0) {
			throw new IllegalArgumentException("initialCapacity has to be at least 1");
		}
		
		// Capacity starts from initialCapacity times 16, is scaled by Utils.scaledCapacity with 10
		// and rounded up to a power of two; e.g. 10 passes 160 to the scaling.
		int cap=Utils.scaledCapacity(initialCapacity<<4, 10);
		cap=Utils.roundUpPow2(cap);
		// loadFactor is in sixteenths: put rehashes once size exceeds keys.length*10/16, e.g. on
		// the 11th entry in a 16-slot table.
		loadFactor=10;
		keys=new Object[cap];
		values=new Object[cap];
	}
	
	@Override
	public final int size() {
		return size;
	}

	@Override
	public final boolean isEmpty() {
		return size==0;
	}

	@Override
	public final boolean containsKey(Object o) {
		if(o==NULL_KEY) {
			return false;
		}else {
			// put inserts into the slot findSlot returns when its key is null, so a null key at
			// that slot means o is absent.
			return keys[Utils.findSlot(this, o)] != null;
		}
	}

	@Override
	public final boolean containsValue(Object o) {
		if(o!=null) {
			// Empty slots hold null values, which equals on a non-null o does not match.
			for(Object t : values) {
				if(o.equals(t)) {
					return true;
				}
			}
		}else {
			for(int i=0; i<values.length; i++) {
				if(values[i]==null && keys[i]!=null) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public final Object get(Object o) {
		if(o==NULL_KEY) {
			return null;
		}else {
			return values[Utils.findSlot(this, o)];
		}
	}

	@Override
	public final Object put(Object key, Object value) {
		if(key==NULL_KEY) {
			throw new IllegalArgumentException("invalid key: "+key);
		}else {
			int i;
			// A new key is stored, counted and may trigger a rehash; an existing key only has its
			// value replaced and the old one returned.
			if(keys[i=Utils.findSlot(this, key)]==null) {
				values[i]=value;
				keys[i]=key;
				size++;
				if(size>keys.length*loadFactor/16) {
					Utils.rehash(this);
				}
				return null;
			}else {
				Object t=values[i];
				values[i]=value;
				return t;
			}
		}
	}

	@Override
	public final Object remove(Object o) {
		if(o==NULL_KEY) {
			return null;
		}else {
			return Utils.removeSlot(this, Utils.findSlot(this, o));
		}
	}

	@Override
	public final void putAll(Map map) {
		for(Entry e : ((Set<Entry>)map.entrySet())) {
			put(e.getKey(), e.getValue());
		}
	}

	@Override
	public final void clear() {
		// Both arrays are nulled so no slot stays in use; the capacity is kept.
		Arrays.fill(keys, null);
		Arrays.fill(values, null);
		size=0;
	}

	@Override
	public final Set keySet() {
		return new MapKeySet(this);
	}

	@Override
	public final Collection values() {
		return new ArrayViewCollection(this, (byte)0);
	}

	@Override
	public final Set entrySet() {
		return new ObjectEntrySet(this);
	}
	
	@Override
	public final String toString() {
		StringBuilder b=new StringBuilder();
		b.append('{');
		for(Entry e : (Set<Entry>)entrySet()) {
			if(b.length()>1) {
				b.append(", ");
			}
			b.append(e.getKey()).append('=').append(e.getValue());
		}
		b.append('}');
		return b.toString();
	}
}
