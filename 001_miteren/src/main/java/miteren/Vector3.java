/*
 * Mutable double 3D vector whose equals treats two vectors as equal when every component differs
 * by less than 0.00001; toString prints v3[ x, y, z ].
 */
package miteren;

public final class Vector3 {

	public double x;

	public double y;

	public double z;

	static {
		new Vector3(0, 1, 0);
		new Vector3(0, -1, 0);
		new Vector3(0, 0, 0);
	}

	public Vector3(final double x, final double y, final double z) {
		super();
		this.x = x;
		this.y = y;
		this.z = z;
	}

	@Override
	public final boolean equals(final Object obj) {
		if (!(obj instanceof Vector3)) {
			return false;
		}
		if (obj == this) {
			return true;
		}

		final Vector3 o = (Vector3) obj;
		final double d = 0.00001;
		// The bound is strict: a difference of 0.000005 passes, while 0.00002 fails.
		return ((Math.abs(this.x - o.x) < d) && (Math.abs(this.y - o.y) < d) && (Math
				.abs(this.z - o.z) < d));
	}

	@Override
	public final String toString() {
		return new StringBuilder("v3[ ").append(this.x).append(", ")
				.append(this.y).append(", ").append(this.z).append(" ]")
				.toString();
	}
}
