/*
 * Two-way conversion between a value and its text form.
 */
package miteren;

public abstract interface TextConverter
{
  public abstract CharSequence toText(Object value);
  
  public abstract Object fromText(CharSequence text);
}
