package miteren;

import java.util.Map;

public final class IntPairPacket extends FlowBlock {
    public int x;
    @SuppressWarnings("unused")
    private int y;

    /**
     * Always passes 132 to FlowBlock, whatever values a and b hold.
     */
    public IntPairPacket(int a, int b) {
        super (132);
        x = a;
        y = b;
    }
    @Override
    public final FlowBlock transform(Map memo) {
        return Bytecode.attach(new IntPairPacket(x, y), this);
    }
    @Override
    public final int size() {
        // Size is fixed at 10 whatever the values of x and y.
        return 10;
    }
    @Override
    public final void emit(DelegatingCodeVisitor e) {
        e.visitIincInsn(x, y);
        Bytecode.attach(this, e);
    }
}
