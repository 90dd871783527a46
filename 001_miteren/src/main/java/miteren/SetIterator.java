/*
 * Base iterator over the slot table of an OpenHashSet; subclasses supply next.
 */
package miteren;

import java.util.Iterator;

abstract class SetIterator
  implements Iterator
{
  public int index;
  /**
   * Follows OpenHashSet's assertion status, not this class's.
   */
  private static boolean assertionsOff = !OpenHashSet.class.desiredAssertionStatus();
  public final OpenHashSet source;
  public int removeIndex;
  
  @Override
  public boolean hasNext()
  {
    // index -1 means not yet positioned, so the first hasNext positions it through
    // Bytecode.advance. Iteration ends when index reaches the table length.
    if (index == -1) {
      Bytecode.advance(this);
    }
    return index < Bytecode.table(source).length;
  }
  
  @Override
  public void remove()
  {
    if (removeIndex == -1) {
      throw new IllegalStateException("value already removed, call next first");
    }
    if ((!assertionsOff) && (Bytecode.table(source)[removeIndex] == Bytecode.placeholder())) {
      throw new AssertionError();
    }
    Bytecode.removeSlot(source, removeIndex);
    // A non-placeholder in the freed slot means removeSlot moved another entry into it. The code
    // then steps removeIndex back and calls advance again.
    if (Bytecode.table(source)[removeIndex] != Bytecode.placeholder())
    {
      removeIndex -= 1;
      Bytecode.advance(this);
    }
    // Cleared so that a second remove without an intervening next throws.
    removeIndex = -1;
  }
  
  public SetIterator(OpenHashSet set)
  {
    this(set, (byte)0);
  }
  
  private SetIterator(OpenHashSet set, byte unused)
  {
    removeIndex = -1;
    index = -1;source = set;
  }
}
