package miteren;

/**
 * Immutable pair of ints.
 */
public final class Span {
	public final int start;
	public final int end;

	private Span(int start, int end) {
		this.start = start;
		this.end = end;
	}

	/**
	 * The byte argument only selects this public constructor.
	 */
	public Span(int start, int end, byte dummy) {
		this(start, end);
	}
}
