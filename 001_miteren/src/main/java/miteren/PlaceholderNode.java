package miteren;

import java.util.Map;

public final class PlaceholderNode extends FlowBlock {

  @Override
  public final FlowBlock transform(Map map) {
    return IntArrayUtil.copyBlockInfo(new PlaceholderNode(this.index), this);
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
    visitor.visitInsn(this.index);
    IntArrayUtil.finishEmit(this, visitor);
  }
}
