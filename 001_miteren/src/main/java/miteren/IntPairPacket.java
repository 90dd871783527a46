package miteren;

import java.util.Map;

public final class IntPairPacket extends FlowBlock {
    public int var;
    @SuppressWarnings("unused")
    private int increment;

    /**
     * Always passes 132 to FlowBlock, whatever values var and increment hold.
     */
    public IntPairPacket(int var, int increment) {
        super (132);
        this.var = var;
        this.increment = increment;
    }
    @Override
    public final FlowBlock transform(Map memo) {
        return Bytecode.attach(new IntPairPacket(var, increment), this);
    }
    @Override
    public final int size() {
        // Size is fixed at 10 whatever the values of var and increment.
        return 10;
    }
    @Override
    public final void emit(DelegatingCodeVisitor visitor) {
        visitor.visitIincInsn(var, increment);
        Bytecode.attach(this, visitor);
    }
}
