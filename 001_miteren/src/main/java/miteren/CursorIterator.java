package miteren;

import java.util.ListIterator;

public abstract class CursorIterator implements ListIterator {

  public abstract void removeCurrent();

  @Override
  public Object previous() {
    return IntArrayUtil.previousOf(this);
  }

  public abstract int previousInt();

  @Override
  public void add(Object value) {
    IntArrayUtil.addUnsupported(this);
  }

  public abstract void seek(int seekTo);

  @Override
  public void set(Object value) {
    IntArrayUtil.setCurrent(this, (Integer) value);
  }

  public abstract int nextInt();

  @Override
  public int previousIndex() {
    return this.nextIndex() - 1;
  }

  @Override
  public Object next() {
    return IntArrayUtil.nextOf(this);
  }
}
