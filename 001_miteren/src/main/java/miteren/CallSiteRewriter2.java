/*
 * Turns the first invokeinterface call whose owner canonicalizes to targetName into an
 * invokevirtual on the class being built, aimed at a method that IntArrayUtil.findMethod locates
 * from a descriptor built from the call. It walks back from the call to the first instruction of
 * its operands and inserts aload 0 there, so the receiver reference is pushed before them. The
 * changed flag records a rewrite until reset clears it, and isEnabled reports it; accepts returns
 * false on every path.
 */
package miteren;

import java.util.ListIterator;

class CallSiteRewriter2
        implements RenderFilter {

    private String targetName;

    private String descriptor;

    /**
     * Set by accepts after a rewrite and cleared only by reset, so it stays true across later
     * accepts calls that find nothing.
     */
    private boolean changed;

    @Override
    public final boolean isEnabled() {

        return changed;
    }

    @Override
    public final boolean accepts(ClassNodeBuilder classNode, MethodBuilder method) {

        ListIterator iterator = IntArrayUtil.listIterator(method.code);
        while (iterator.hasNext()) {
            FlowBlock insn;
            // 185 = invokeinterface
            if (IntArrayUtil.opcodeOf(insn = (FlowBlock) iterator.next()) == 185) {
                ConstantCopy call = (ConstantCopy) insn;
                if (IntArrayUtil.canonical(call.owner).equals(targetName)) {
                    MethodBuilder target;
                    // The lookup descriptor adds the interface owner as a new first parameter,
                    // e.g. owner a/B with desc (I)V gives (La/B;I)V.
                    if ((target = IntArrayUtil.findMethod(classNode, "(L" + call.owner + ";" + call.desc.substring(1), descriptor)) != null) {
                        // start begins at the call's span start, and each earlier instruction adds
                        // its span start minus end; a call with start 2 preceded by two
                        // instructions of start 0 and end 1 reaches 0 after two steps.
                        int start = IntArrayUtil.spanOf(call).start;
                        // Steps back over the call itself, so the loop below sees only the
                        // instructions before it.
                        iterator.previous();
                        while (start > 0) {
                            Span span = IntArrayUtil.spanOf((FlowBlock) iterator.previous());
                            start += span.start - span.end;
                        }
                        assert start == 0;
                        // 25 = aload, 182 = invokevirtual
                        iterator.add(new VarInsn(25, 0));
                        IntArrayUtil.setOpcode(call, 182);
                        call.flag = false;
                        call.owner = classNode.name;
                        call.name = target.name;
                        call.desc = target.signature;
                        // One more reference now sits on the stack under the call's operands.
                        ++method.maxStack;
                        changed = true;
                        // Only one call is rewritten per accepts invocation.
                        break;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public final void reset() {

        changed = false;
    }

    public CallSiteRewriter2(String targetName, String descriptor) {

        this.targetName = targetName;
        this.descriptor = descriptor;
    }
}
