package miteren;

/**
 * count is the number of bytes in use. data may be longer, and defaults to 64 bytes.
 */
public final class ByteArray
{
  public int count;
  public byte[] data;
  
  public ByteArray(int capacity)
  {
    data = new byte[capacity];
  }
  
  public ByteArray()
  {
    data = new byte[64];
  }
}
