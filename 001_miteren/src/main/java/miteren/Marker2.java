/*
 * Holds no state and declares only an empty constructor.
 */
package miteren;

public class Marker2
{
    public Marker2()
    {

    }
}
