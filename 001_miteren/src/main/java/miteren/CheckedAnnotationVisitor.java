/*
 * Wraps an annotation visitor and validates each call before forwarding it to the delegate,
 * throwing IllegalStateException after visitEnd and IllegalArgumentException on bad input.
 * visitAnnotation and visitArray return new checking wrappers around whatever the delegate
 * returns, so the checks cover the whole nested tree.
 */
package miteren;

/**
 * Checks each annotation visit before passing it on: not ended, a name where one is required, a
 * valid descriptor and a value of an allowed kind.
 */
public final class CheckedAnnotationVisitor extends DelegatingVisitor4 {
   /**
    * When true, every value, enum, annotation and array visit needs a non-null name; wrappers made
    * by visitArray set it false, so array elements may be unnamed.
    */
   private final boolean named;
   private boolean ended;

   public CheckedAnnotationVisitor(DelegatingVisitor4 delegate) {
      this(delegate, true);
   }

   private CheckedAnnotationVisitor(DelegatingVisitor4 delegate, boolean named) {
      super(393216, delegate);
      this.named = named;
   }

   private void check(String name) {
      if (this.ended) {
         throw new IllegalStateException("Cannot call a visit method after visitEnd has been called");
      }
      if (this.named && name == null) {
         throw new IllegalArgumentException("Annotation value name must not be null");
      }
   }

   @Override
   public final void visitValue(String name, Object value) {
      check(name);
      // A null value fails, since instanceof is false for null; object arrays and method-sort
      // JvmType values are also rejected.
      if (!(value instanceof Byte || value instanceof Boolean || value instanceof Character || value instanceof Short
            || value instanceof Integer || value instanceof Long || value instanceof Float || value instanceof Double
            || value instanceof String || value instanceof JvmType && ((JvmType) value).getSort() != JvmType.METHOD
            || value instanceof byte[] || value instanceof boolean[] || value instanceof char[] || value instanceof short[]
            || value instanceof int[] || value instanceof long[] || value instanceof float[] || value instanceof double[])) {
         throw new IllegalArgumentException("Invalid annotation value");
      }
      super.visitValue(name, value);
   }

   @Override
   public final void visitEnum(String name, String desc, String value) {
      check(name);
      Common.checkDescriptor(desc);
      if (value == null) {
         throw new IllegalArgumentException("Invalid enum value");
      }
      super.visitEnum(name, desc, value);
   }

   @Override
   public final DelegatingVisitor4 visitAnnotation(String name, String desc) {
      check(name);
      Common.checkDescriptor(desc);
      // With no delegate, the child wrapper gets a null delegate but still validates nested calls.
      return new CheckedAnnotationVisitor(this.delegate == null ? null : this.delegate.visitAnnotation(name, desc));
   }

   @Override
   public final DelegatingVisitor4 visitArray(String name) {
      check(name);
      return new CheckedAnnotationVisitor(this.delegate == null ? null : this.delegate.visitArray(name), false);
   }

   @Override
   public final void visitEnd() {
      // Passing "" means only the ended check can fail here.
      check("");
      this.ended = true;
      super.visitEnd();
   }
}
