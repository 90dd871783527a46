/*
 * Holds one public, mutable ByteBuffer, left null by the constructor, plus a shared static pool
 * instance.
 */
package miteren;

import java.nio.ByteBuffer;

class BufferHolder2
{
    public ByteBuffer buffer;

    public BufferHolder2()
    {

    }

    public static final SilentException pool = new SilentException();
}
