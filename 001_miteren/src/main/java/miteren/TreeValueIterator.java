/*
 * Iterator over an OpenHashSet2 that keeps its root and takes each element from
 * Bytecode.nextValue. Both constructors go through TreeIterator with a byte of 0.
 */
package miteren;

final class TreeValueIterator
  extends TreeIterator
{
  public final OpenHashSet2 root;
  
  private TreeValueIterator(OpenHashSet2 root)
  {
    super(root, (byte)0);this.root = root;
  }
  
  @Override
  public final Object next()
  {
    return Bytecode.nextValue(this);
  }
  
  public TreeValueIterator(OpenHashSet2 root, byte unused)
  {
    this(root);
  }
}
