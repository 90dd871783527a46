/*
 * Views a byte array from offset onward. toString prints one symbol per step: '[', '.' or '*', the
 * step's value followed by ';', or '_' for any other kind. The step count and kinds are read
 * through Bytecode helpers.
 */
package miteren;

public final class VerifierFrame
{
  public byte[] bytes;
  public int offset;
  
  public VerifierFrame(byte[] bytes, int pos)
  {
    offset = pos;this.bytes = bytes;
  }
  
  @Override
  public final String toString()
  {
    int count = Bytecode.length(this);
    StringBuilder builder = new StringBuilder(count << 1);
    for (int i = 0; i < count; i++) {
      switch (Bytecode.kindAt(this, i))
      {
      case 0: 
        builder.append('[');
        break;
      case 1: 
        builder.append('.');
        break;
      case 2: 
        builder.append('*');
        break;
      case 3: 
        builder.append(Bytecode.valueAt(this, i)).append(';');
        break;
      default: 
        builder.append('_');
      }
    }
    return builder.toString();
  }
}
