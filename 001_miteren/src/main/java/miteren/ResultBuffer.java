/*
 * Fixed-size array of Countable slots split at offset, plus a size counter and a head reference.
 */
package miteren;

public final class ResultBuffer {
    public Countable[] slots;
    public int offset;
    public int size;
    public Countable head;

    public ResultBuffer(int selectors, int reserved) {
        slots = new Countable[selectors + reserved];
        offset = selectors;
    }

    public ResultBuffer(ResultBuffer other) {
        // Rebuilds the same split before copying: an other with offset 3 and 8 slots yields
        // this(3, 5), which again gives 8 slots at offset 3.
        this(other.offset, other.slots.length - other.offset);
        IntArrayUtil.copyInto(this, other);
    }

    @Override
    public final String toString() {
        StringBuilder buffer = new StringBuilder();
        for(int i = 0; i < IntArrayUtil.getLocalCount(this); i++)
            buffer.append(IntArrayUtil.getLocal(this, i));
        buffer.append(' ');
        for(int i = 0; i < IntArrayUtil.getStackSize(this); i++)
            buffer.append(IntArrayUtil.getStackValue(this, i).toString());
        return buffer.toString();
    }
}
