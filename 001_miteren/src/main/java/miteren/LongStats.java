/*
 * Holds ten public long fields and has no behavior. The full constructor takes them in the order
 * C, A, D, G, H, B, I, F, J, E rather than declaration order, so callers must pass values in that
 * order. The no-argument constructor leaves all ten at zero.
 */
package miteren;

final class LongStats
{
    public long valueA;

    public long valueB;

    public long valueC;

    public long valueD;

    public long valueE;

    public long valueF;

    public long valueG;

    public long valueH;

    public long valueI;

    public long valueJ;

    public LongStats(long valueC, long valueA, long valueD, long valueG, long valueH, long valueB, long valueI, long valueF, long valueJ, long valueE)
    {
        this.valueA = valueA;
        this.valueB = valueB;
        this.valueC = valueC;
        this.valueD = valueD;
        this.valueE = valueE;
        this.valueF = valueF;
        this.valueG = valueG;
        this.valueH = valueH;
        this.valueI = valueI;
        this.valueJ = valueJ;
    }

    public LongStats()
    {
    }
}
