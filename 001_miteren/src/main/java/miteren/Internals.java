package miteren;

public class Internals {

   // ---- collections: IntList2 ring buffer fields ----

   public static int head(IntList2 l) {
      return l.head;
   }

   public static int tail(IntList2 l) {
      return l.tail;
   }

   public static int[] elements(IntList2 l) {
      return l.elements;
   }

   public static void setHead(IntList2 l, int head) {
      l.head = head;
   }

   public static void setTail(IntList2 l, int tail) {
      l.tail = tail;
   }

   public static void decrementTail(IntList2 l) {
      l.tail = l.tail - 1 & l.elements.length - 1;
   }
}
