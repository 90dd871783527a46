package miteren;

public final class OperandPair {

  public FlowBlock left;
  public FlowBlock right;
  public FlowBlock[] children;
  public int index;
}
