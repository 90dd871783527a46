/*
 * Frame whose analyze first runs the normal analysis, then merges itself into a fresh empty Frame,
 * installs that frame and resets the owner's depth to 0.
 */
package miteren;

final class RecomputingFrame extends Frame {
    @Override
    public final void analyze(int localsCount, int maxStack, ClassBuilder classBuilder, ChainNode program) {
        super.analyze(localsCount, maxStack, classBuilder, program);
        
        Frame dummy = new Frame();
        Bytecode.mergeInto(this, classBuilder, dummy, 0);
        Bytecode.setFrame(this, dummy);
        this.owner.depth = 0;
    }
}
