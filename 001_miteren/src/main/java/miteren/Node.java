/*
 * Singly linked node that pairs an int index with a LinkedNode value.
 */
package miteren;

final class Node {

	public Node next;

	public int index;

	public LinkedNode value;

	public Node() {
		super();
	}
}
