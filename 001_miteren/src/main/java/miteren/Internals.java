package miteren;

public class Internals {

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
}
