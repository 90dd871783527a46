package miteren;

import java.util.Map;

/**
 * INVOKEDYNAMIC (186): name, method descriptor, bootstrap method and its arguments.
 */
public final class InvokeDynamicInsn extends FlowBlock {
   public String name;
   public String methodDesc;
   public MemberRef bootstrap;
   public Object[] bootstrapArgs;

   public InvokeDynamicInsn(String name, String methodDesc, MemberRef bootstrap, Object... bootstrapArgs) {
      super(186);
      this.name = name;
      this.methodDesc = methodDesc;
      this.bootstrap = bootstrap;
      this.bootstrapArgs = bootstrapArgs;
   }

   @Override
   public final int size() {
      return 6;
   }

   @Override
   public final void emit(DelegatingCodeVisitor visitor) {
      visitor.visitInvokeDynamic(this.name, this.methodDesc, this.bootstrap, this.bootstrapArgs);
      IntArrayUtil.acceptAnnotations(this, visitor);
   }

   @Override
   public final FlowBlock transform(Map labels) {
      return IntArrayUtil.cloneAnnotations(new InvokeDynamicInsn(this.name, this.methodDesc, this.bootstrap, this.bootstrapArgs), this);
   }
}
