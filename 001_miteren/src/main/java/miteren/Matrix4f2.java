/*
 * 4x4 matrix of doubles stored as a flat array of 16 elements, with tolerant equality and a
 * row-by-row text form. A new instance starts as all zeros, not the identity.
 */
package miteren;

public class Matrix4f2
{
	@Override
	public boolean equals(final Object o) {
		// The type check comes first and also rejects null.
		if (!(o instanceof Matrix4f2)) {
			return false;
		}
		if (o == this) {
			return true;
		}
		final Matrix4f2 m = (Matrix4f2)o;
		// Element-wise comparison with a small tolerance
		for (int i = 0; i < 16; ++i) {
			// Elements match when they differ by at most 1e-5. For example, 1.0 and 1.000004
			// compare equal.
			if (Math.abs(this.elements[i] - m.elements[i]) > 1.0E-5) {
				return false;
			}
		}
		return true;
	}
	
	@Override
	public String toString() {
		String s = "m4x4[";
		for (int r = 0; r < 4; ++r) {
			s += "\n  ";
			for (int c = 0; c < 4; ++c) {
				if (c != 0) {
					s += ", ";
				}
				// Each element is read through Common by row and column, four per line.
				s += Common.elementAt(this, r, c);
			}
		}
		s += "\n]";
		return s;
	}
	
	public final double[] elements;
	public static final double[] IDENTITY;
	
	static {
		Common.initialize();
		IDENTITY = new double[] { 1.0, 0.0, 0.0, 0.0, 0.0, 1.0, 0.0, 0.0, 0.0, 0.0, 1.0, 0.0, 0.0, 0.0, 0.0, 1.0 };
	}
	
	public Matrix4f2() {
		super();
		this.elements = new double[16];
	}
}
