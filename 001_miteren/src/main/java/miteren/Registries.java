package miteren;

import java.util.Comparator;
import java.util.Map;

public final class Registries {
   public static volatile Map cache;
   public static final Comparator lengthComparator;
   public static final Comparator nameComparator;

   static {
      cache = new OpenHashMap(1, (byte) 0);
      // nameComparator gets PropertyLengthComparator and lengthComparator gets NameComparator.
      nameComparator = new PropertyLengthComparator();
      lengthComparator = new NameComparator();
   }
}
