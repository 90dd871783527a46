package miteren;

public final class LinkedNode {
	public Object key;
	public int hash;
	public int depth;
	public int size;
	public int capacity;
	public int flags;
	public int indices[];
	public LinkedNode previous;
	public LinkedNode next;
	public Node state;
	public Frame owner;
	public int slotIndex;
	
	@Override
	public final String toString() {
		// Uses the identity hash, so nodes with equal fields still print differently.
		return "L" + System.identityHashCode(this);
	}
}
