/*
 * Bare long-set state: a public slot array with size and threshold counters, and 16 slots from the
 * default constructor; assertionsOff records whether assertions are disabled for this class.
 */
package miteren;

public class LongHashSet
{
	public long[] slots;
	public int size;
	public int threshold;
	static final boolean assertionsOff;

	private LongHashSet(int capacity) {
		int highestOneBit = Integer.highestOneBit(16);
		if (16 != highestOneBit)
		{
			capacity = highestOneBit << 1;
		}
		this.slots = new long[capacity];
	}

	public LongHashSet() {
		this(16);
	}

	static {
		assertionsOff = !LongHashSet.class.desiredAssertionStatus();
	}
}
