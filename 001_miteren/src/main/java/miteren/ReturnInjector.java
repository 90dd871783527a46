package miteren;

/**
 * Replaces the method's code with a virtual call, on local 0 with local 1 as argument, to a method looked up in the
 * same class, and returns its result.
 */
final class ReturnInjector extends ResettableFlag {

    public ReturnInjector() {
    }

    @Override
    public final boolean accepts(final ClassNodeBuilder cls, final MethodBuilder mtd) {
        final MethodBuilder hook = IntArrayUtil.findMethod(cls, null, ";Z)n;Xh&EMCHWvgLw7:]CQk*>+We;NHD3A$&ar19");
        if (hook != null) {
            // The old code is cleared first, so only the four added instructions remain. A max
            // stack of 2 covers the two loaded locals.
            IntArrayUtil.clearInsns(mtd.code);
            IntArrayUtil.addInsn(mtd.code, new VarInsn(25, 0));
            IntArrayUtil.addInsn(mtd.code, new VarInsn(25, 1));
            IntArrayUtil.addInsn(mtd.code, new ConstantCopy(182, cls.name, hook.name, hook.signature, false));
            IntArrayUtil.addInsn(mtd.code, new PlaceholderNode(172));
            mtd.maxStack = 2;
            mtd.localVariableList.clear();
            this.set = true;
        }
        // Returns false even when the code was replaced; the outcome is recorded in set instead.
        return false;
    }
}
