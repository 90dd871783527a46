package miteren;

import java.util.Map;

public final class IndexedRefInsn extends FlowBlock {
    private int line;

    private ReferenceNode start;

    public IndexedRefInsn(
            final int line,
            final ReferenceNode start) {
        // Passes -1 as the opcode; emit writes the line number instead.
        super(-1);
        this.line = line;
        this.start = start;
    }

    @Override
    public final int size() {
        return 15;
    }

    @Override
    public final void emit(final DelegatingCodeVisitor visitor) {
        visitor.visitLineNumber(line, IntArrayUtil.labelOf(start));
    }

    @Override
    public final FlowBlock transform(final Map cloned) {
        // The clone keeps the line and remaps the label, but unlike ClassRefInsn it does not copy
        // annotations.
        return new IndexedRefInsn(line, IntArrayUtil.cloneLabel(start, cloned));
    }
}
