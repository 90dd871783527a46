package miteren;

/**
 * Exposes a value together with an integer size.
 */
public abstract interface ValueHolder2
{
  public abstract Object getValue();
  
  public abstract int getSize();
}
