/*
 * Flow block holding one string operand, which it emits as a type instruction with the inherited
 * opcode.
 */
package miteren;

import java.util.Map;

public final class NbtStringTag extends FlowBlock {
    public String value;

    public NbtStringTag(int numTarget, String str) {
        super(numTarget);
        value = str;
    }

    @Override
    public final FlowBlock transform(Map context) {
        // Copies keep the opcode and the string, then take this block's extras through copyExtras.
        return IntArrayUtil.copyExtras(new NbtStringTag(opcode, value), this);
    }

    @Override
    public final void emit(DelegatingCodeVisitor emitter) {
        emitter.visitTypeInsn(opcode, value);
        IntArrayUtil.emitExtras(this, emitter);
    }

    @Override
    public final int size() {
        return 3;
    }
}
