package miteren;

import java.util.AbstractCollection;
import java.util.Iterator;

final class ArrayViewCollection extends AbstractCollection {

  private ObjectHashMap backing;

  @Override
  public final void clear() {
    this.backing.clear();
  }

  private ArrayViewCollection(ObjectHashMap backing) {
    this.backing = backing;
  }

  public ArrayViewCollection(ObjectHashMap backing, byte marker) {
    this(backing);
  }

  @Override
  public final int size() {
    return IntArrayUtil.countEntries(this.backing);
  }

  @Override
  public final Iterator iterator() {
    return new ArrayIterator(this.backing);
  }
}
