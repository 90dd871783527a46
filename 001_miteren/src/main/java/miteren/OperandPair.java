package miteren;

public final class OperandPair {

  public FlowBlock first;
  public FlowBlock last;
  public FlowBlock[] cache;
  public int size;
}
