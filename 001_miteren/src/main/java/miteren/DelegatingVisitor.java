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
   public void visitMainClass(String mainClass) {
      if (this.delegate != null) {
         this.delegate.visitMainClass(mainClass);
      }
   }

   /** A package of the module. */
   public void visitPackage(String packaze) {
      if (this.delegate != null) {
         this.delegate.visitPackage(packaze);
      }
   }

   /** A required module, its flags and version. */
   public void visitRequire(String module, int access, String version) {
      if (this.delegate != null) {
         this.delegate.visitRequire(module, access, version);
      }
   }

   /** An exported package, its flags and the modules it goes to (null for all). */
   public void visitExport(String packaze, int access, String... modules) {
      if (this.delegate != null) {
         this.delegate.visitExport(packaze, access, modules);
      }
   }

   /** An open package, its flags and the modules it is open to (null for all). */
   public void visitOpen(String packaze, int access, String... modules) {
      if (this.delegate != null) {
         this.delegate.visitOpen(packaze, access, modules);
      }
   }

   /** A used service. */
   public void visitUse(String service) {
      if (this.delegate != null) {
         this.delegate.visitUse(service);
      }
   }

   /** A provided service and its implementations. */
   public void visitProvide(String service, String... providers) {
      if (this.delegate != null) {
         this.delegate.visitProvide(service, providers);
      }
   }

   public void visitEnd() {
      if (this.delegate != null) {
         this.delegate.visitEnd();
      }
   }
}
