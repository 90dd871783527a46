/*
 * Annotation-style visitor that forwards every call to an optional delegate. With no delegate,
 * calls do nothing and the methods that return nested visitors return null. Subclasses override
 * single methods and call super to keep the chain going.
 */
package miteren;

public abstract class DelegatingVisitor4 {
   private int api;
   public DelegatingVisitor4 delegate;

   public DelegatingVisitor4 visitAnnotation(String name, String desc) {
      return this.delegate != null ? this.delegate.visitAnnotation(name, desc) : null;
   }

   public void visitValue(String name, Object value) {
      if (this.delegate != null) {
         this.delegate.visitValue(name, value);
      }
   }

   public DelegatingVisitor4(int api, DelegatingVisitor4 delegate) {
      // Only api values from 262144 to 393216 inclusive are accepted; any other value throws
      // IllegalArgumentException before the delegate is stored.
      if (api >= 262144 && api <= 393216) {
         this.api = api;
         this.delegate = delegate;
      } else {
         throw new IllegalArgumentException();
      }
   }

   public void visitEnd() {
      if (this.delegate != null) {
         this.delegate.visitEnd();
      }
   }

   public DelegatingVisitor4 visitArray(String name) {
      // Callers must handle a null result, which they get whenever no delegate is set.
      return this.delegate != null ? this.delegate.visitArray(name) : null;
   }

   public void visitEnum(String name, String desc, String value) {
      if (this.delegate != null) {
         this.delegate.visitEnum(name, desc, value);
      }
   }

   public DelegatingVisitor4(int api) {
      this(api, null);
   }
}
