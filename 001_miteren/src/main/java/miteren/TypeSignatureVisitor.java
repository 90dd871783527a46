package miteren;

/**
 * Visits the parts of a generic type signature. Every visit does nothing; the visitors of nested
 * types return this.
 */
public abstract class TypeSignatureVisitor {
   public void visitBaseType(char descriptor) {
   }

   public void visitTypeVariable(String name) {
   }

   public TypeSignatureVisitor visitArrayType() {
      return this;
   }

   public void visitClassType(String name) {
   }

   public void visitInnerType(String name) {
   }

   /** An unbounded type argument (*). */
   public void visitWildcard() {
   }

   /** A type argument with wildcard '+', '-' or '='. */
   public TypeSignatureVisitor visitTypeArgument(char wildcard) {
      return this;
   }

   public void visitEnd() {
   }
}
