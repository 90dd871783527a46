package miteren;

/**
 * Visits a module declaration: main class, packages, requires, exports, opens, uses and provides,
 * then visitEnd. Each visit forwards to delegate when one is set.
 */
public abstract class DelegatingVisitor {
   protected final int api;
   public DelegatingVisitor delegate;

   public DelegatingVisitor() {
      this(393216, null);
   }

   public DelegatingVisitor(int api, DelegatingVisitor delegate) {
      // Modules need level 6 << 16.
      if (api != 393216) {
         throw new IllegalArgumentException();
      }
      this.api = api;
      this.delegate = delegate;
   }

   /** The main class. */
   public void visitDeprecation(String mainClass) {
      if (this.delegate != null) {
         this.delegate.visitDeprecation(mainClass);
      }
   }

   /** A package of the module. */
   public void visitTypeName(String packaze) {
      if (this.delegate != null) {
         this.delegate.visitTypeName(packaze);
      }
   }

   /** A required module, its flags and version. */
   public void visitOwner(String module, int access, String version) {
      if (this.delegate != null) {
         this.delegate.visitOwner(module, access, version);
      }
   }

   /** An exported package, its flags and the modules it goes to (null for all). */
   public void visitTypeParameters(String packaze, int access, String... modules) {
      if (this.delegate != null) {
         this.delegate.visitTypeParameters(packaze, access, modules);
      }
   }

   /** An open package, its flags and the modules it is open to (null for all). */
   public void visitTypeBounds(String packaze, int access, String... modules) {
      if (this.delegate != null) {
         this.delegate.visitTypeBounds(packaze, access, modules);
      }
   }

   /** A used service. */
   public void visitComment(String service) {
      if (this.delegate != null) {
         this.delegate.visitComment(service);
      }
   }

   /** A provided service and its implementations. */
   public void visitMetadata(String service, String... providers) {
      if (this.delegate != null) {
         this.delegate.visitMetadata(service, providers);
      }
   }

   public void visitEnd() {
      if (this.delegate != null) {
         this.delegate.visitEnd();
      }
   }
}
