/*
 * Converts TriState values to lower-case names and back, upper-casing text in the English locale
 * first. Unknown text makes valueOf throw IllegalArgumentException.
 */
package miteren;

import java.util.Locale;

final class EnumConverter
  implements TextConverter
{
  @Override
  public final Object fromText(CharSequence text)
  {
    return TriState.valueOf(text.toString().toUpperCase(Locale.ENGLISH));
  }
  
  public EnumConverter() {}
  
  @Override
  public final CharSequence toText(Object value)
  {
    return ((TriState)value).name().toLowerCase(Locale.ENGLISH);
  }
}
