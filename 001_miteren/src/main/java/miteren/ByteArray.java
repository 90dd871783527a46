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
  
  public final ByteArray putByte(int b)
  {
    int len = count;
    if (len + 1 > data.length) {
      enlarge(1);
    }
    data[len++] = ((byte)b);
    count = len;
    return this;
  }
  
  /** Two single bytes. */
  public final ByteArray put11(int b1, int b2)
  {
    int len = count;
    if (len + 2 > data.length) {
      enlarge(2);
    }
    data[len++] = ((byte)b1);data[len++] = ((byte)b2);
    count = len;
    return this;
  }
  
  public final ByteArray putShort(int s)
  {
    int len = count;
    if (len + 2 > data.length) {
      enlarge(2);
    }
    data[len++] = ((byte)(s >>> 8));data[len++] = ((byte)s);
    count = len;
    return this;
  }
  
  /** A byte followed by a short. */
  public final ByteArray put12(int b, int s)
  {
    int len = count;
    if (len + 3 > data.length) {
      enlarge(3);
    }
    data[len++] = ((byte)b);data[len++] = ((byte)(s >>> 8));data[len++] = ((byte)s);
    count = len;
    return this;
  }
  
  public final ByteArray putInt(int i)
  {
    int len = count;
    if (len + 4 > data.length) {
      enlarge(4);
    }
    data[len++] = ((byte)(i >>> 24));data[len++] = ((byte)(i >>> 16));data[len++] = ((byte)(i >>> 8));data[len++] = ((byte)i);
    count = len;
    return this;
  }
  
  public final ByteArray putLong(long l)
  {
    return putInt((int)(l >>> 32)).putInt((int)l);
  }
  
  /**
   * Length-prefixed modified UTF-8. Plain ASCII is copied here; the first other char hands the rest
   * to encodeUTF8, which also patches the length prefix.
   */
  public final ByteArray putUTF8(String s)
  {
    int charLength = s.length();
    if (charLength > 65535) {
      throw new IllegalArgumentException();
    }
    int len = count;
    if (len + 2 + charLength > data.length) {
      enlarge(2 + charLength);
    }
    byte[] data = this.data;
    data[len++] = ((byte)(charLength >>> 8));data[len++] = ((byte)charLength);
    for (int i = 0; i < charLength; i++)
    {
      char c = s.charAt(i);
      if ((c >= '\001') && (c <= '\177'))
      {
        data[len++] = ((byte)c);
      }
      else
      {
        count = len;
        return encodeUTF8(s, i, 65535);
      }
    }
    count = len;
    return this;
  }
  
  /**
   * Encodes s from char i on. When the i chars before and their two-byte length sit just before
   * count, the length is rewritten to the full byte length.
   */
  public final ByteArray encodeUTF8(String s, int i, int maxByteLength)
  {
    int charLength = s.length();
    int byteLength = i;
    for (int j = i; j < charLength; j++)
    {
      char c = s.charAt(j);
      if ((c >= '\001') && (c <= '\177')) {
        byteLength++;
      } else if (c > '\u07FF') {
        byteLength += 3;
      } else {
        byteLength += 2;
      }
    }
    if (byteLength > maxByteLength) {
      throw new IllegalArgumentException();
    }
    int start = count - i - 2;
    if (start >= 0)
    {
      data[start] = ((byte)(byteLength >>> 8));data[(start + 1)] = ((byte)byteLength);
    }
    if (count + byteLength - i > data.length) {
      enlarge(byteLength - i);
    }
    int len = count;
    for (int j = i; j < charLength; j++)
    {
      char c = s.charAt(j);
      if ((c >= '\001') && (c <= '\177'))
      {
        data[len++] = ((byte)c);
      }
      else if (c > '\u07FF')
      {
        data[len++] = ((byte)(0xE0 | c >> 12 & 0xF));
        data[len++] = ((byte)(0x80 | c >> 6 & 0x3F));
        data[len++] = ((byte)(0x80 | c & 0x3F));
      }
      else
      {
        data[len++] = ((byte)(0xC0 | c >> 6 & 0x1F));
        data[len++] = ((byte)(0x80 | c & 0x3F));
      }
    }
    count = len;
    return this;
  }
  
  /** Appends len bytes of b from off; a null b appends len zero bytes. */
  public final ByteArray putByteArray(byte[] b, int off, int len)
  {
    if (count + len > data.length) {
      enlarge(len);
    }
    if (b != null) {
      System.arraycopy(b, off, data, count, len);
    }
    count += len;
    return this;
  }
  
  private void enlarge(int size)
  {
    // Doubles the array, or grows it just enough when doubling is not.
    int length1 = 2 * data.length;
    int length2 = count + size;
    byte[] newData = new byte[length1 > length2 ? length1 : length2];
    System.arraycopy(data, 0, newData, 0, count);
    data = newData;
  }
}
