/*
 * Iterates an ObjectHashMap's values: next advances the cursor, then reads the value array at the
 * new index.
 */
package miteren;

final class ArrayIterator extends ArrayIterator2
{
	public ArrayIterator(ObjectHashMap map) {
		super(map, (byte) 0);
		this.map = map;
	}
	
	private ObjectHashMap map;
	
	@Override
	public final Object next() {
		Bytecode.advance(this);
		return Bytecode.values(map)[Bytecode.currentIndex(this)];
	}
}
