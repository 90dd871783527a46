/*
 * A Set view of the int-keyed entries of an IdentityHashTable; iteration, size, clearing and
 * removal all pass through to the table.
 */
package miteren;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

final class IntEntrySet extends AbstractSet {
	
	private IdentityHashTable map;
	
	public IntEntrySet(IdentityHashTable table) {
		super();
		this.map=table;
	}
	
	@Override
	public final Iterator iterator() {
		return new NodeIterator(map);
	}
 
	@Override
	public final int size() {
		return Utils.sizeOf(this.map);
	}
 
	@Override
	public final void clear() {
		Utils.clearAll(this.map);
	}
 
	@Override
	public final boolean contains(Object value) {
		// An entry matches only when its key is an Integer and the looked-up value equals its
		// value; a null entry value matches whenever the lookup yields null.
		if (value instanceof Map.Entry) {
			Map.Entry e=(Map.Entry)value;
			if (e.getKey() instanceof Integer) {
				Object expected = Utils.getValue(this.map, ((Integer) e.getKey()).intValue());
				if (expected == null) {
					if (e.getValue() == null) {
						return true;
					}
				} else {
					return expected.equals(e.getValue());
				}
			}
			return false;
		} else
			return false;
	}
	
	@Override
	public final boolean remove(Object value) {
		if (contains(value)) {
			// contains has already checked for a Map.Entry with an Integer key, so these casts
			// cannot fail.
			Utils.removeKey(this.map, ((Integer) ((Map.Entry) value).getKey()).intValue());
			return true;
		}
		return false;
	}
}
