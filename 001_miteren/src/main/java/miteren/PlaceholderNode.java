package miteren;

import java.util.Map;

public final class PlaceholderNode extends FlowBlock {

  @Override
  public final FlowBlock transform(Map map) {
    return IntArrayUtil.copyBlockInfo(new PlaceholderNode(this.opcode), this);
  }

  public PlaceholderNode(int insnIndex) {
    super(insnIndex);
  }

  @Override
  public final int size() {
    return 0;
  }

  @Override
  public final void emit(DelegatingCodeVisitor visitor) {
    visitor.visitInsn(this.opcode);
    IntArrayUtil.finishEmit(this, visitor);
  }
}
