/*
 * Holds an opcode and a ReferenceNode target. It is emitted as a jump to that node's label and
 * cloned with the label remapped.
 */
package miteren;

import java.util.Map;

public final class ClassRefInsn extends FlowBlock {
    public ReferenceNode value;

    public ClassRefInsn(
            final int opcode,
            final ReferenceNode value) {
        super(opcode);
        this.value = value;
    }

    /**
     * Reports a fixed size of 7, whatever the opcode or target.
     */
    @Override
    public final int size() {
        return 7;
    }

    @Override
    public final void emit(final DelegatingCodeVisitor fv) {
        fv.visitJumpInsn(opcode, IntArrayUtil.labelOf(value));
        IntArrayUtil.acceptAnnotations(this, fv);
    }

    /**
     * cloneLabel maps the old label through cloned, and cloneAnnotations copies this node's
     * annotations onto the new node.
     */
    @Override
    public final FlowBlock transform(final Map cloned) {
        return IntArrayUtil.cloneAnnotations(new ClassRefInsn(opcode, IntArrayUtil.cloneLabel(value, cloned)), this);
    }
}
