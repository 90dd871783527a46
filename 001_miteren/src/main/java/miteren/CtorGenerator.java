package miteren;

/**
 * Reads the hook's class and gives the builder one constructor for each non-private constructor
 * found there, each passing its arguments straight on to that constructor.
 */
final class CtorGenerator extends DelegatingVisitor3 {
   private final WorldResetHook hook;
   private final ClassNodeBuilder builder;

   CtorGenerator(WorldResetHook hook, ClassNodeBuilder builder) {
      this.hook = hook;
      this.builder = builder;
   }

   @Override
   public final DelegatingCodeVisitor visitMethod(int access, String name, String desc, String signature, String[] exceptions) {
      if (name.equals("<init>") && (access & 2) == 0) {
         MethodBuilder ctor = new MethodBuilder(access, name, desc, signature, exceptions);
         IntArrayUtil.append(ctor.code, new VarInsn(25, 0));
         int slot = 1;
         for (JvmType arg : JvmType.getArgumentTypes(desc)) {
            IntArrayUtil.append(ctor.code, new VarInsn(arg.getOpcode(21), slot));
            slot += arg.getSize();
         }
         IntArrayUtil.append(ctor.code, new ConstantCopy(183, this.hook.name, name, desc, false));
         IntArrayUtil.append(ctor.code, new PlaceholderNode(177));
         ctor.maxStack = ctor.maxLocals = slot;
         this.builder.methods.add(ctor);
      }
      return null;
   }
}
