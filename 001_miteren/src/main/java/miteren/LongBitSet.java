/*
 * Stores bits in a long array and keeps a lastIndex that equals uses to limit its comparison.
 */
package miteren;

/**
 * A bit set storing data in 64-bit units.
 */
public class LongBitSet
{
    public int lastIndex = -1;
    public long[] words;

    public LongBitSet(int initialSize)
    {
        if (initialSize < 0)
        {
            throw new IllegalArgumentException("negative size");
        }

        // The array length is the bit count over 64 as computed by Util.divideRoundUp; a negative
        // count is rejected before that point.
        words = new long[Util.divideRoundUp(initialSize, 64)];
    }

    @Override
    public boolean equals(Object other)
    {
        if (other instanceof LongBitSet)
        {
            LongBitSet another = (LongBitSet) other;
            if (this.lastIndex != another.lastIndex)
            {
                return false;
            }

            // Only words up to the one holding lastIndex are compared, so bits in later words
            // never affect equality.
            int l = Util.wordIndex(this.lastIndex);
            for (int i = 0; i <= l; ++i)
            {
                if (this.words[i] != another.words[i])
                {
                    return false;
                }
            }

            return true;
        }

        return false;
    }

    static final boolean assertionsDisabled;

    static
    {
        // Cached once at class load as the inverse of the class's desired assertion status.
        assertionsDisabled = !LongBitSet.class.desiredAssertionStatus();
    }
}
