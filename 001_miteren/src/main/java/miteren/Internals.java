package miteren;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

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

   // ---- holder patch (ObjectHolderVisitor over ClassHolderInfo)

   public static boolean isHolderClass(ClassHolderInfo holder) {
      return holder.holderClass;
   }

   public static FieldWriter currentField(ClassHolderInfo holder) {
      return holder.currentField;
   }

   public static void markModified(ClassHolderInfo holder) {
      holder.dirty = true;
   }

   /** Where the holder's fields are written on to. */
   public static DelegatingVisitor3 classVisitor(ClassHolderInfo holder) {
      return holder.delegate;
   }

   /** The marker the holder patch gives fields, which ReflectionUtil.isHolderField looks for. */
   public static String objectHolderDesc() {
      return "Lmiteren/FieldAnnotation;";
   }

   // ---- launch (ReflectionUtil)

   public static byte[] readFully(InputStream in) throws IOException {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buffer = new byte[4096];
      for (int n; (n = in.read(buffer)) > 0; ) {
         out.write(buffer, 0, n);
      }
      return out.toByteArray();
   }
}
