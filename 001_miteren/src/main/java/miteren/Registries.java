/*
 * Shared static holders: a replaceable volatile cache map and two comparators, one for names and
 * one for property lengths.
 */
package miteren;

import java.util.Comparator;
import java.util.Map;

public final class Registries {
   public static volatile Map cache;
   public static final Comparator nameComparator;
   public static final Comparator lengthComparator;

   static {
      cache = new OpenHashMap(1, (byte) 0);
      lengthComparator = new PropertyLengthComparator();
      nameComparator = new NameComparator();
   }
}
