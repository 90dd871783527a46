/*
 * Instruction node with opcode 197 that emits a multi-dimensional array creation from a type name
 * and a dimension count, then its annotations.
 */
package miteren;

import java.util.Map;

public final class NamedIntConstant extends FlowBlock
{
	@Override
	public final FlowBlock transform(final Map map) {
		// The copy keeps the same name and value and takes this node's annotations through Common.
		return Common.copyAnnotations(new NamedIntConstant(this.name, this.value), this);
	}
	
	@Override
	public final int size() {
		return 13;
	}
	
	@Override
	public final void emit(final DelegatingCodeVisitor visitor) {
		visitor.visitMultiANewArrayInsn(this.name, this.value);
		Common.acceptAnnotations(this, visitor);
	}
	
	public NamedIntConstant(final String name, final int value) {
		super(197);
		this.name = name;
		this.value = value;
	}
	
	public String name;
	public int value;
}
