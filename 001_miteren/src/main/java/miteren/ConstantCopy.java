/*
 * Flow block holding one method-call instruction. emit hands the opcode, owner, name, descriptor
 * and interface flag to the visitor, and transform returns a fresh copy with the same fields
 * without using the block map.
 */
package miteren;

import java.util.Map;

public final class ConstantCopy extends FlowBlock
{
	public boolean flag;
	public String desc;
	public String name;
	public String owner;
	
	@Override
	public final int size() {
		return 5;
	}
	
	@Override
	public final void emit(DelegatingCodeVisitor visitor) {
		visitor.visitMethodInsnChecked(opcode, owner, name, desc, flag);
		Bytecode.afterEmit(this, visitor);
	}

	@Override
	public final FlowBlock transform(Map blockMap) {
		return new ConstantCopy(opcode, owner, name, desc, flag);
	}

	public ConstantCopy(int opcode, String owner, String name, String desc, boolean isInterface) {
		super(opcode);
		this.owner = owner;
		this.name = name;
		this.desc = desc;
		flag = isInterface;
	}

	// 185 is INVOKEINTERFACE
	public ConstantCopy(int opcode, String owner, String name, String desc) {
		this(opcode, owner, name, desc, opcode == 185);
	}


}
