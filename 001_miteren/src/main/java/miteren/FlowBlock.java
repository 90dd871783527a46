/*
 * Abstract base for nodes of a doubly linked code list, carrying an opcode, a position index and
 * type annotation lists; subclasses emit, size and transform themselves.
 */
package miteren;

import java.util.List;
import java.util.Map;

public abstract class FlowBlock {

	public int opcode;

	public int index;

	public FlowBlock previous;

	public FlowBlock next;

	public List visibleTypeAnnotations;

	public List invisibleTypeAnnotations;

	public abstract void emit(final DelegatingCodeVisitor visitor);

	public abstract int size();

	public abstract FlowBlock transform(final Map labels);

	public FlowBlock(final int _index) {
		super();
		this.opcode = _index;
		// index stays -1 until it is assigned.
		this.index = -1;
	}
}
