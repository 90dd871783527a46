/*
 * Filter that looks up a constant pool for its class name through Bytecode.lookupPool. When one
 * exists, it empties the given class builder, sets name as its super class and refills it through
 * a CtorGenerator.
 */
package miteren;

public final class WorldResetHook
        implements RenderFilter
{
   private boolean started;
   public final String name;
   
   @Override
   public final boolean accepts(ClassNodeBuilder builder, MethodBuilder method)
   {
      ClassConstantPool pool = null;
      // A name with no pool leaves the builder untouched and started unchanged.
      if((pool = Bytecode.lookupPool(name)) == null) {
         return false;
      }
      builder.superName = name;
      builder.methods.clear();
      builder.sourceFile = null;
      builder.sourceDebug = null;
      builder.sourceFileName = null;
      builder.sourceDebug = null;
      builder.sourceFile = null;
      builder.visibleAnnotations = null;
      builder.invisibleAnnotations = null;
      builder.visibleTypeAnnotations = builder.invisibleTypeAnnotations = null;
      builder.fields.clear();
      builder.innerClasses.clear();
      // Walks the pool with a CtorGenerator bound to this hook and the cleared builder, passing 3.
      Bytecode.forEach(pool, new CtorGenerator(this, builder), 3);
      started = true;
      // Returns false in both cases; success shows only through started, which isEnabled reports
      // until reset.
      return false;
   }
   
   @Override
   public final void reset()
   {
      started = false;
   }
   
   @Override
   public final boolean isEnabled()
   {
      return started;
   }
   
   public WorldResetHook(String name)
   {
      this.name = name;
   }
}
