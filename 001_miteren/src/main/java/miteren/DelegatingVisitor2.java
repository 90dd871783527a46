/*
 * Base visitor in a chain: each event is forwarded to the next visitor if one is set. Without one,
 * nothing happens and the result is null. Subclasses override events to intercept them.
 */
package miteren;

public abstract class DelegatingVisitor2 {
   private int api;
   public DelegatingVisitor2 delegate;

   public DelegatingVisitor2() {
      this(393216, null);
   }

   public DelegatingVisitor2(int api, DelegatingVisitor2 parent) {
      this.api = 393216;
      this.delegate = parent;
   }

   public void visitEnd() {
      if (this.delegate != null) {
         this.delegate.visitEnd();
      }

   }

   public void visitAttribute(DataNode attr) {
      if (this.delegate != null) {
         this.delegate.visitAttribute(attr);
      }

   }

   public DelegatingVisitor4 visitAnnotation(String desc, boolean visible) {
      return this.delegate != null ? this.delegate.visitAnnotation(desc, visible) : null;
   }

   public DelegatingVisitor4 visitTypeAnnotation(int typeRef, VerifierFrame typePath, String desc, boolean visible) {
      // Both constructors store 393216, which is not below 327680, so this forwards rather than
      // throwing.
      if (this.api < 327680) {
         throw new RuntimeException();
      } else {
         return this.delegate != null ? this.delegate.visitTypeAnnotation(typeRef, typePath, desc, visible) : null;
      }
   }
}
