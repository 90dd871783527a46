/*
 * Read-only iterator over a FilteredEntityCollection that reads the count, array and filter class
 * through LightingHelper on each step. With no filter class it yields every element in order.
 * Otherwise hasNext and next skip ahead to the next instance of that class. remove always throws.
 */
package miteren;

import java.util.Iterator;
import java.util.NoSuchElementException;

final class InstanceFilterIterator implements Iterator
{
	public InstanceFilterIterator(final FilteredEntityCollection delegate) {
		super();
		this.collection = delegate;
	}
	
	@Override
	public final boolean hasNext() {
		// The bounds test runs first, so findNextMatch never reads past the count. hasNext may
		// move index past elements that do not match but never past a match, so repeated calls are
		// harmless.
		return this.index < LightingHelper.getEntityCount(this.collection) && (LightingHelper.getClassOf(this.collection) == null || this.findNextMatch());
	}
	
	@Override
	public final Object next() {
		if (this.index < LightingHelper.getEntityCount(this.collection) && (LightingHelper.getClassOf(this.collection) == null || this.findNextMatch())) {
			// The post-increment returns the match and moves past it. For example, a match at
			// index 3 is returned and index becomes 4.
			return LightingHelper.getEntityArray(this.collection)[this.index++];
		}
		throw new NoSuchElementException();
	}
	
	@Override
	public final void remove() {
		throw new UnsupportedOperationException();
	}
	
	// Advances index to the next element of the filter class, if any
	private boolean findNextMatch() {
		// The current slot is tested before advancing, so an element already found by hasNext is
		// not skipped.
		if (LightingHelper.getClassOf(this.collection).isInstance(LightingHelper.getEntityArray(this.collection)[this.index])) {
			return true;
		}
		while (++this.index < LightingHelper.getEntityCount(this.collection)) {
			if (LightingHelper.getClassOf(this.collection).isInstance(LightingHelper.getEntityArray(this.collection)[this.index])) {
				return true;
			}
		}
		// index now equals the count, so later hasNext calls return false at once.
		return false;
	}
	
	private int index;
	private FilteredEntityCollection collection;
}
