package miteren;

public abstract class Accessor
{

    /**
     * Shared instances; each is created once when the class initializes.
     */
    public static final Accessor DEFAULT = new IntTypeConverter();
    public static final Accessor OBJECT = new IntBufferWriter();
    public static final Accessor NULL_ACCESSOR = new FloatBufferWriter();
    public abstract Object getFromCursor(RenderState renderState, int bufferCursor, Object target);

    public abstract Object getFromInts(int i1, int i2, int i3, int i4, Object target);

    public abstract Object getFromDoubles(double[] doubles, int offset, Object target);

    /**
     * Always returns null.
     */
    public Object getNothing() {
        return null;
    }

    static {
        // The instance is discarded, so only the effects of constructing it matter.
        new DoubleBufferWriter();
    }
	
}
