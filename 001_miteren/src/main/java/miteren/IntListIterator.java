/*
 * Walks an IntList by index, reading its size and backing array through Bytecode helpers. remove
 * deletes the element last returned and steps the cursor back, so the following element is not
 * skipped. removable refuses a second remove until computeNext runs again.
 */
package miteren;

import java.util.NoSuchElementException;

final class IntListIterator
  extends IntegerIterator
{
  private boolean removable;
  private IntList list;
  private int cursor;
  
  @Override
  public final void remove()
  {
    if (!removable) {
      throw new IllegalStateException("value already removed, call next first");
    }
    Bytecode.removeAt(list, cursor - 1);
    cursor -= 1;
    removable = false;
  }
  
  @Override
  public final int computeNext()
  {
    if (cursor >= Bytecode.size(list)) {
      throw new NoSuchElementException("no additional elements to fetch");
    }
    int cur = Bytecode.data(list)[cursor];
    cursor += 1;
    removable = true;
    return cur;
  }
  
  public IntListIterator(IntList source)
  {
    cursor = 0;list = source;removable = false;
  }
  
  @Override
  public final boolean hasNext()
  {
    return cursor < Bytecode.size(list);
  }
}
