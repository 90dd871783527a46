/*
 * Compares two IProperty objects by the values func_177701_a returns, using those values' own
 * compareTo ordering.
 */
package miteren;

import java.util.Comparator;

import net.minecraft.block.properties.IProperty;

/**
 * Orders properties by name.
 */
final class NameComparator implements Comparator {
   @Override
   public final int compare(Object a, Object b) {
      // Both arguments must be IProperty instances; anything else makes the cast throw
      // ClassCastException.
      return ((IProperty) a).func_177701_a().compareTo(((IProperty) b).func_177701_a());
   }
}
