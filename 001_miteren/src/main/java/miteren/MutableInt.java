/*
 * Boxes one public int that holders can read and change in place.
 */
package miteren;

public final class MutableInt
{
    public int value;

    public MutableInt(int value)
    {
        this.value = value;
    }
}
