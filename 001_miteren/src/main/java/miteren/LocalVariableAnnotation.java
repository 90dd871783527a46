package miteren;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A type annotation on a local variable, with the code ranges (start, end) and slots it covers.
 */
public final class LocalVariableAnnotation extends ApiDelegate {
   public List start;
   public List end;
   public List index;

   public LocalVariableAnnotation(int typeRef, VerifierFrame typePath, ReferenceNode[] start, ReferenceNode[] end, int[] index, String desc) {
      super(typeRef, typePath, desc, (byte)0);
      this.start = new ArrayList(Arrays.asList(start));
      this.end = new ArrayList(Arrays.asList(end));
      this.index = new ArrayList(index.length);
      for (int i : index) {
         this.index.add(i);
      }
   }
}
