package miteren;

import java.util.Iterator;

abstract class ArrayIterator2 implements Iterator {

  public final ObjectHashMap array;
  public int cursor;
  public int lastIndex;

  private ArrayIterator2(ObjectHashMap array) {
    this.array = array;
    this.lastIndex = -1;
    this.cursor = -1;
  }

  public ArrayIterator2(ObjectHashMap array, byte marker) {
    this(array);
  }

  @Override
  public boolean hasNext() {
    if (this.cursor == -1) {
      IntArrayUtil.advance(this);
    }

    return this.cursor < IntArrayUtil.slots(this.array).length;
  }

  @Override
  public void remove() {
    if (this.lastIndex == -1) {
      throw new IllegalStateException("value already removed, call next first");
    } else {
      assert IntArrayUtil.slots(this.array)[this.lastIndex]
             != IntArrayUtil.emptySlot();

      IntArrayUtil.removeSlot(this.array, this.lastIndex);
      if (IntArrayUtil.slots(this.array)[this.lastIndex] != IntArrayUtil.emptySlot()) {
        --this.lastIndex;
        IntArrayUtil.advance(this);
      }
      this.lastIndex = -1;

    }
  }
}
