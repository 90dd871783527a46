package miteren;

import java.util.Map;

public final class IndexedRefInsn extends FlowBlock {
    private int index2;

    private ReferenceNode value;

    public IndexedRefInsn(
            final int labelIndex,
            final ReferenceNode value) {
        // Passes -1 as the opcode; emit writes index2 instead.
        super(-1);
        this.index2 = labelIndex;
        this.value = value;
    }

    @Override
    public final int size() {
        return 15;
    }

    @Override
    public final void emit(final DelegatingCodeVisitor fv) {
        fv.visitLineNumber(index2, IntArrayUtil.labelOf(value));
    }

    @Override
    public final FlowBlock transform(final Map cloned) {
        // The clone keeps index2 and remaps the label, but unlike ClassRefInsn it does not copy
        // annotations.
        return new IndexedRefInsn(index2, IntArrayUtil.cloneLabel(value, cloned));
    }
}
