/*
 * Defines the value semantics of a data-flow analysis over FlowBlock instructions. Subclasses
 * decide what Countable each instruction produces from zero, one, two, three or n operands, and
 * how two values merge at a join. returnOperation checks a returned value against the expected
 * one. Implementations may throw TagException to reject an instruction.
 */
package miteren;

import java.util.List;

public abstract class Interpreter
{
   private int apiVersion = 393216;
   
   public Interpreter() {}
   
   public abstract Countable merge(Countable value1, Countable value2);
   
   public abstract Countable newValue(JvmType type);
   
   public abstract Countable newOperation(FlowBlock insn);
   
   public abstract Countable naryOperation(FlowBlock insn, List values)
           throws TagException;
   
   public abstract void returnOperation(FlowBlock insn, Countable value, Countable expected)
           throws TagException;
   
   public abstract Countable ternaryOperation(FlowBlock insn, Countable value1, Countable value2, Countable value3)
           throws TagException;
   
   public abstract Countable unaryOperation(FlowBlock insn, Countable value)
           throws TagException;
   
   public abstract Countable binaryOperation(FlowBlock insn, Countable value1, Countable value2)
           throws TagException;
   
   public abstract Countable copyOperation(FlowBlock insn, Countable value)
           throws TagException;
}
