/*
 * An iterator over an ObjectHashMap whose next element comes from IntArrayUtil.nextNode. The
 * public constructor's byte argument is not used.
 */
package miteren;

final class NodeIterator2
        extends ArrayIterator2 {

    public final ObjectHashMap owner;

    @Override
    public final Object next() {

        return IntArrayUtil.nextNode(this);
    }

    private NodeIterator2(ObjectHashMap owner) {

        super(owner, (byte) 0);
        this.owner = owner;
    }

    public NodeIterator2(ObjectHashMap owner, byte ignored) {

        this(owner);
    }
}
