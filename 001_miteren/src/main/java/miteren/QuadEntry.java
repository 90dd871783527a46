/*
 * Holds a fixed rectangle plus a mutable count and a 30-int buffer.
 */
package miteren;

final class QuadEntry extends BufferConstants {
    /**
     * Arguments come as left, top, height, width, so height comes before width.
     */
    public QuadEntry(int left, int top, int height, int width) {
        this.left   = left;
        this.top    = top;
        this.height = height;
        this.width  = width;
    }

    public final int left;
    public final int top;
    public final int width;
    public final int height;
    public int count;
    public int[] buffer = new int[30];
}
