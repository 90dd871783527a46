/*
 * An ArrayIterator2 over an ObjectHashMap whose next hands off to Utils.nextEntry; the public
 * constructor ignores its byte argument.
 */
package miteren;

final class EntryIterator extends ArrayIterator2 {
	
	public final ObjectHashMap map;
	
	private EntryIterator(ObjectHashMap m) {
		super(m, (byte)0);
		map=m;
	}
	
	public EntryIterator(ObjectHashMap m, byte b) {
		this(m);
	}
	
	@Override
	public final Object next() {
		return Utils.nextEntry(this);
	}
}
