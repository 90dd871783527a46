/*
 * Base iterator over an IdentityHashTable's key array. index is the next slot to return and
 * lastIndex the slot returned last; both start at -1, so the first hasNext call lets
 * Bytecode.advance locate the first entry. remove deletes at lastIndex and, if another key now
 * occupies that slot, steps lastIndex back and advances again.
 */
package miteren;

import java.util.Iterator;

abstract class FieldIterator2 implements Iterator {
	public final IdentityHashTable array;
	public int index;
	public int lastIndex;
	private static boolean skipCheck = !IdentityHashTable.class.desiredAssertionStatus();

	@Override
	public boolean hasNext() {
		if (index == -1) {
			Bytecode.advance(this);
		}
		return index < Bytecode.keysOf(array).length;
	}

	private FieldIterator2(IdentityHashTable array) {
		this.array = array;
		lastIndex = -1;
		index = -1;
	}

	@Override
	public void remove() {
		if (lastIndex == -1) {
			throw new IllegalStateException("value already removed, call next first");
		}
		// Runs only when assertions are enabled for IdentityHashTable.
		if (!skipCheck) {
			if (Bytecode.keysOf(array)[lastIndex] == Bytecode.fillValueOf(array)) {
				throw new AssertionError();
			}
		}
		Bytecode.removeAt(array, lastIndex);
		if (Bytecode.keysOf(array)[lastIndex] == Bytecode.fillValueOf(array)) {
			lastIndex = -1;
			return;
		}
		--lastIndex;
		Bytecode.advance(this);
		lastIndex = -1;
	}

	/**
	 * The byte argument is ignored.
	 */
	public FieldIterator2(IdentityHashTable array, byte dummy) {
		this(array);
	}
}
