/*
 * A ListIterator over an OperandPair's FlowBlock nodes. It holds node references instead of an
 * index, edits the list through IntArrayUtil helpers and reads positions from the list's index
 * cache, which is built lazily. lastReturned holds the node from the latest next or previous.
 * remove and set need it, and add clears it.
 */
package miteren;

import java.util.ListIterator;
import java.util.NoSuchElementException;

/**
 * The cursor sits between previous and next, the nodes that next() and previous() return.
 */
final class LinkedListIterator
        implements ListIterator {

    /**
     * The index cache lives on this list, so all iterators over it share it.
     */
    private OperandPair list;

    private FlowBlock previous;

    private FlowBlock next;

    private FlowBlock lastReturned;

    @Override
    public final void remove() {

        // With A B C after next returned B, previous is B and next is C; remove sets previous to
        // A, and B is then unlinked.
        if (lastReturned != null) {
            // A node returned by previous is also next, so next moves past it; one returned by
            // next is previous, so previous steps back.
            if (lastReturned == next) {
                next = next.next;
            } else {
                previous = previous.previous;
            }
            IntArrayUtil.unlink(list, lastReturned);
            lastReturned = null;
        } else {
            throw new IllegalStateException();
        }
    }

    @Override
    public final void add(Object item) {

        // The node goes before next, or after previous at the end, or becomes the sole node of an
        // empty list.
        if (next != null) {
            IntArrayUtil.insertBefore(list, next, (FlowBlock) item);
        } else if (previous != null) {
            IntArrayUtil.insertAfter(list, previous, (FlowBlock) item);
        } else {
            IntArrayUtil.appendNode(list, (FlowBlock) item);
        }
        // The cursor moves past the new node, so next does not return it but previous does.
        previous = (FlowBlock) item;
        lastReturned = null;
    }

    @Override
    public final boolean hasNext() {

        if (next != null) {
            return true;
        }
        return false;
    }

    @Override
    public final void set(Object item) {

        if (lastReturned != null) {
            IntArrayUtil.replaceNode(list, lastReturned, (FlowBlock) item);
            // The cursor reference that pointed to the replaced node is updated, keeping it inside
            // the list.
            if (lastReturned == previous) {
                previous = (FlowBlock) item;
            } else {
                next = (FlowBlock) item;
            }
        } else {
            throw new IllegalStateException();
        }
    }

    @Override
    public final int nextIndex() {

        // Past the end the index is the list size. Otherwise the node's index is read once the
        // index has been built lazily into the cache.
        if (next == null) {
            return IntArrayUtil.sizeOf(list);
        }
        if (list.cache == null) {
            list.cache = IntArrayUtil.buildIndex(list);
        }
        return next.index;
    }

    @Override
    public final boolean hasPrevious() {

        if (previous != null) {
            return true;
        }
        return false;
    }

    public LinkedListIterator(OperandPair list, int index) {

        this.list = list;
        // An index equal to the size puts the cursor after the last node, e.g. size 3 and index 3
        // gives a null next.
        if (index == IntArrayUtil.sizeOf(list)) {
            next = null;
            previous = IntArrayUtil.lastNode(list);
        } else {
            next = IntArrayUtil.nodeAt(list, index);
            previous = next.previous;
        }
    }

    @Override
    public final Object previous() {

        if (previous == null) {
            throw new NoSuchElementException();
        }
        FlowBlock item = previous;
        next = item;
        previous = item.previous;
        lastReturned = item;
        return item;
    }

    @Override
    public final int previousIndex() {

        // At the start of the list the index is -1; otherwise it comes from the same lazily built
        // cache as nextIndex.
        if (previous == null) {
            return -1;
        }
        if (list.cache == null) {
            list.cache = IntArrayUtil.buildIndex(list);
        }
        return previous.index;
    }

    @Override
    public final Object next() {

        if (next == null) {
            throw new NoSuchElementException();
        }
        FlowBlock item = next;
        previous = item;
        next = item.next;
        lastReturned = item;
        return item;
    }
}
