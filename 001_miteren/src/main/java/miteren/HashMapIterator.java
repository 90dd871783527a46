/*
 * Base iterator that walks the slot arrays of an OpenHashMap; index is the current slot and
 * lastReturned is the slot that remove deletes.
 */
package miteren;

import java.util.Iterator;

abstract class HashMapIterator implements Iterator {

	public final OpenHashMap map;

	public int index;

	public int lastReturned;

	@Override
	public boolean hasNext() {
		// An index of -1 means the iterator is not positioned yet, so the first hasNext call moves
		// it with advance.
		if (this.index == -1) {
			IntArrayUtil.advance(this);
		}
		if (this.index < IntArrayUtil.keysOf(this.map).length) {
			return true;
		}
		return false;
	}

	private HashMapIterator(final OpenHashMap map) {
		super();
		this.map = map;
		this.lastReturned = -1;
		this.index = -1;
	}

	public HashMapIterator(final OpenHashMap map, final byte unused) {
		this(map);
	}

	@Override
	public void remove() {
		// lastReturned is -1 after construction and after a remove.
		if (this.lastReturned == -1) {
			throw new IllegalStateException(
					"value already removed, call next first");
		}
		assert (IntArrayUtil.keysOf(this.map)[this.lastReturned] != IntArrayUtil
				.emptyMarker());

		IntArrayUtil.deleteSlot(this.map, this.lastReturned);

		// any element could be shifted to the left
		if (IntArrayUtil.keysOf(this.map)[this.lastReturned] != IntArrayUtil
				.emptyMarker()) {
			this.lastReturned--;
			IntArrayUtil.advance(this);
		}
		// This reset makes a second remove without an intervening next throw
		// IllegalStateException.
		this.lastReturned = -1;
	}

}
