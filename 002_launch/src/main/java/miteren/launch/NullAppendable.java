/*
 * Appendable that discards everything and returns itself, backing JsonReader.NULL_OUTPUT.
 */
package miteren.launch;

final class NullAppendable implements Appendable {

	public final Appendable append(CharSequence csq, int start, int end) {
		return this;
	}

	public final Appendable append(CharSequence csq) {
		return this;
	}

	public final Appendable append(char c) {
		return this;
	}

}
