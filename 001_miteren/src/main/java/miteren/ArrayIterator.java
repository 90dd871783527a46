package miteren;

/**
 * An iterator that yields entries of the map's values array at the iterator's current index.
 */
final class ArrayIterator extends ArrayIterator2
{
	public ArrayIterator(ObjectHashMap array2) {
		super(array2, (byte) 0);
		this.array2 = array2;
	}
	
	private ObjectHashMap array2;
	
	@Override
	public final Object next() {
		// The index is advanced before the read, so each call returns the slot just moved to.
		Bytecode.advance(this);
		return Bytecode.values(array2)[Bytecode.currentIndex(this)];
	}
}
