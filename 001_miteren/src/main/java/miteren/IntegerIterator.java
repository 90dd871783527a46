/*
 * Iterator whose next boxes the int from computeNext; subclasses supply computeNext and hasNext.
 */
package miteren;

import java.util.Iterator;

public abstract class IntegerIterator implements Iterator {
    
    public Integer nextInteger() {
        return computeNext();
    }
    
    @Override
    public Object next() {
    	return nextInteger();
    }

    public abstract int computeNext();

}
