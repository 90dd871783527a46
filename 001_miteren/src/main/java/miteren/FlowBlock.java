package miteren;

import java.util.List;
import java.util.Map;

public abstract class FlowBlock {

	public int index;

	public int depth;

	public FlowBlock next;

	public FlowBlock parent;

	public List children;

	public List predecessors;

	public abstract void emit(final DelegatingCodeVisitor visitor);

	public abstract int size();

	public abstract FlowBlock transform(final Map labels);

	public FlowBlock(final int _index) {
		super();
		this.index = _index;
		// depth stays -1 until it is assigned.
		this.depth = -1;
	}
}
