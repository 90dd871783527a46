/*
 * Replaces a method's body with a stub that returns its type's default value, or simply returns
 * for void. Handlers and local variable tables are dropped along with the old code. isEnabled
 * reports whether a stub has been written since the last reset.
 */
package miteren;

final class TypeResolver implements RenderFilter {
   private boolean applied;

   @Override
   public final boolean isEnabled() {
      return this.applied;
   }

   @Override
   public final void reset() {
      this.applied = false;
   }

   @Override
   public final boolean accepts(ClassNodeBuilder classNode, MethodBuilder methodNode) {
      IntArrayUtil.clearInstructions(methodNode.code);
      methodNode.tryCatchBlocks.clear();
      methodNode.localVariableList = null;
      methodNode.visibleLocalVariableAnnotations = null;
      methodNode.invisibleLocalVariableAnnotations = null;
      methodNode.maxLocals = IntArrayUtil.computeMaxLocals(methodNode);
      // The stub pushes at most the return value, so maxStack starts at 0 and grows only for a
      // non-void type.
      methodNode.maxStack = 0;
      String ret = IntArrayUtil.getReturnDescriptor(methodNode.signature);
      if (!ret.equals("V")) {
         methodNode.maxStack += IntArrayUtil.getTypeSize(ret);
         // Pushes the default for the return type, which the return instruction below then
         // consumes.
         IntArrayUtil.appendInsn(methodNode.code, IntArrayUtil.defaultValueInsn(ret));
      }

      IntArrayUtil.appendInsn(methodNode.code, IntArrayUtil.returnInsn(ret));
      this.applied = true;
      // Always false; the change shows only through isEnabled.
      return false;
   }

   @Override
   public final String toString() {
      return "cm";
   }

   public TypeResolver() {
   }
}
