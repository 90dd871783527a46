/*
 * Abstract accessor that produces an object from a render-state buffer cursor, from four ints, or
 * from a slice of a double array, each time given a target object; three shared instances are kept
 * as constants.
 */
package miteren;

public abstract class Accessor
{

    public static final Accessor INT = new IntTypeConverter();
    public static final Accessor INT_BUFFER = new IntBufferWriter();
    public static final Accessor FLOAT_BUFFER = new FloatBufferWriter();
    public abstract Object getFromCursor(RenderState renderState, int bufferCursor, Object target);

    public abstract Object getFromInts(int i1, int i2, int i3, int i4, Object target);

    public abstract Object getFromDoubles(double[] doubles, int offset, Object target);

    public Object getNothing() {
        return null;
    }

    static {
        new DoubleBufferWriter();
    }
	
}
