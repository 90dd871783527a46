/*
 * Builds an in-memory model of one method from visit calls. Instruction visits wrap their operands
 * in node objects and append them to code in arrival order, converting labels with Bytecode.toRef.
 * Annotations, local variables, parameters, try-catch ranges and attributes go into separate
 * lists, most created only when first needed. After the visit, other code reads and edits the
 * public fields directly; AccessModifierTransformer changes access, and FrameFixer inserts into
 * code at try-catch handlers and raises maxStack.
 */
package miteren;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MethodBuilder extends DelegatingCodeVisitor {
	/**
	 * Stays null until visitParameter adds the first entry.
	 */
	public List parameters;
	public List attributes;
	/**
	 * Null for abstract methods; created by the constructor for all others.
	 */
	public List localVariableList;
	public List visibleLocalVariableAnnotations;
	public List invisibleLocalVariableAnnotations;
	/**
	 * Created on first use with one slot per argument in signature, indexed by parameter number;
	 * slots stay null for parameters with no visible annotation.
	 */
	public List[] parameterAnnotations;
	public List exceptions;
	/**
	 * Created by the constructor, so it is never null.
	 */
	public List tryCatchBlocks;
	public List[] invisibleParameterAnnotations;
	public List visibleAnnotations;
	public List visibleTypeAnnotations;
	public List invisibleAnnotations;
	public List invisibleTypeAnnotations;
	/**
	 * Standard JVM access flag bits; render filters may rewrite them after the visit.
	 */
	public int access;
	public String name;
	public String signature;
	public String descriptor;
	/**
	 * The instruction sequence; labels, line numbers and frames are appended to it as well as real
	 * instructions.
	 */
	public OperandPair code;
	public int maxStack;
	public int maxLocals;
	public boolean hasDefault;
	public Object defaultValue;

	@Override
	public final void visitSwitchInsn(LinkedNode dflt, int[] keys, LinkedNode[] labels) {
		Bytecode.appendInsn(code, new ArrayTag(Bytecode.toRef(dflt), keys, Bytecode.toRefArray(labels)));
	}

	@Override
	public final DelegatingVisitor4 visitAnnotationDefault() {
		return new AnnotationValueCollector(new TrackedList(this));
	}

	@Override
	public final void visitLocalVariable(String name, String desc, String signature, LinkedNode start, LinkedNode end,
			int index) {
		localVariableList.add(new LocalVariableNode(name, desc, signature, Bytecode.toRef(start), Bytecode.toRef(end),
				index));
	}

	@Override
	public final void visitFrameData(int type, int numLocal, Object[] local, int numStack, Object[] stack) {
		// A null local or stack array stays null instead of being converted.
		Bytecode.appendInsn(code, new FrameInsn(type, numLocal, local == null ? null : Bytecode.toFrameValues(local),
				numStack, stack == null ? null : Bytecode.toFrameValues(stack)));
	}

	@Override
	public final void visitJumpInsn(int opcode, LinkedNode label) {
		Bytecode.appendInsn(code, new ClassRefInsn(opcode, Bytecode.toRef(label)));
	}

	@Override
	public final void visitTypeInsn(int opcode, String operand) {
		Bytecode.appendInsn(code, new NbtStringTag(opcode, operand));
	}

	@Override
	public final void visitTryCatchBlock(LinkedNode start, LinkedNode end, LinkedNode handler, String type) {
		// Entries are kept in visit order. visitTryCatchAnnotation finds them by that index.
		tryCatchBlocks.add(new TryCatchEntry(Bytecode.toRef(start), Bytecode.toRef(end), Bytecode.toRef(handler), type));
	}

	@Override
	public final void visitMethodInsnChecked(int opcode, String owner, String name, String desc, boolean itf) {
		// Below api level 5 this five-argument form defers to the superclass; from level 5 the
		// node, with its interface flag, is appended here.
		if (api < 5 << 16) {
			super.visitMethodInsnChecked(opcode, owner, name, desc, itf);
		} else {
			Bytecode.appendInsn(code, new ConstantCopy(opcode, owner, name, desc, itf));
		}
	}

	@Override
	public final void visitIincInsn(int var, int increment) {
		Bytecode.appendInsn(code, new IntPairPacket(var, increment));
	}

	@Override
	public final void visitIntOperandInsn(int opcode, int operand) {
		Bytecode.appendInsn(code, new IntOperandInsn(opcode, operand));
	}

	@Override
	public final void visitIntArgInsn(int opcode, int arg) {
		Bytecode.appendInsn(code, new VarInsn(opcode, arg));
	}

	@Override
	public final void visitLabel(LinkedNode label) {
		// A label goes into code as its converted reference, in order with the instructions around
		// it.
		Bytecode.appendInsn(code, Bytecode.toRef(label));
	}

	@Override
	public final void visitMultiANewArrayInsn(String desc, int dims) {
		Bytecode.appendInsn(code, new NamedIntConstant(desc, dims));
	}

	@Override
	public final void visitParameter(String name, int access) {
		if (parameters == null) {
			parameters = new ArrayList(5);
		}
		parameters.add(new NameCountPair(name, access));
	}

	@Override
	public final void visitMethodInsnCompat(int opcode, String owner, String name, String desc) {
		// The reverse split from visitMethodInsnChecked: this four-argument form appends directly
		// only below level 5.
		if (api >= 5 << 16) {
			super.visitMethodInsnCompat(opcode, owner, name, desc);
		} else {
			Bytecode.appendInsn(code, new ConstantCopy(opcode, owner, name, desc));
		}
	}

	@Override
	public final DelegatingVisitor4 visitInsnAnnotation(int typeRef, VerifierFrame typePath, String desc,
			boolean visible) {
		// Steps back from the last instruction until one has an opcode other than -1, and attaches
		// the annotation there.
		FlowBlock block = Bytecode.lastInsn(code);
		while (Bytecode.opcodeOf(block) == -1) {
			block = Bytecode.previousInsn(block);
		}
		// The same object is stored and returned, so values the caller visits into it end up on
		// the instruction.
		ApiDelegate annotation = new ApiDelegate(typeRef, typePath, desc);
		if (visible) {
			if (block.visibleTypeAnnotations == null) {
				block.visibleTypeAnnotations = new ArrayList(1);
			}
			block.visibleTypeAnnotations.add(annotation);
		} else {
			if (block.invisibleTypeAnnotations == null) {
				block.invisibleTypeAnnotations = new ArrayList(1);
			}
			block.invisibleTypeAnnotations.add(annotation);
		}
		return annotation;
	}

	@Override
	public final void visitMaxStack(int maxStack, int maxLocals) {
		// Stored exactly as given; FrameFixer may raise maxStack later.
		this.maxStack = maxStack;
		this.maxLocals = maxLocals;
	}

	@Override
	public final void visitFieldInsn(int opcode, String owner, String name, String desc) {
		Bytecode.appendInsn(code, new MemberReference(opcode, owner, name, desc));
	}

	@Override
	public final void visitInsn(int opcode) {
		Bytecode.appendInsn(code, new PlaceholderNode(opcode));
	}

	@Override
	public final DelegatingVisitor4 visitParameterAnnotation(int parameter, String desc, boolean visible) {
		AnnotationValueCollector target = new AnnotationValueCollector(desc);
		if (visible) {
			if (parameterAnnotations == null) {
				// For a signature with three arguments the array has three slots, so parameter
				// must be 0 to 2.
				parameterAnnotations = new List[Bytecode.argumentTypes(signature).length];
			}
			if (parameterAnnotations[parameter] == null) {
				parameterAnnotations[parameter] = new ArrayList(1);
			}
			parameterAnnotations[parameter].add(target);
		} else {
			if (invisibleParameterAnnotations == null) {
				// Sized the same way as the visible array, but created independently.
				invisibleParameterAnnotations = new List[Bytecode.argumentTypes(signature).length];
			}
			if (invisibleParameterAnnotations[parameter] == null) {
				invisibleParameterAnnotations[parameter] = new ArrayList(1);
			}
			invisibleParameterAnnotations[parameter].add(target);
		}
		return target;
	}

	/**
	 * Nothing is finalised at the end of the visit; the fields already hold the full model.
	 */
	@Override
	public void visitEnd() {
	}

	@Override
	public final DelegatingVisitor4 visitAnnotation(String desc, boolean visible) {
		AnnotationValueCollector annotation = new AnnotationValueCollector(desc);
		// Visible ones go to visibleAnnotations and the rest to invisibleAnnotations.
		if (visible) {
			if (visibleAnnotations == null) {
				visibleAnnotations = new ArrayList(1);
			}
			visibleAnnotations.add(annotation);
		} else {
			if (invisibleAnnotations == null) {
				invisibleAnnotations = new ArrayList(1);
			}
			invisibleAnnotations.add(annotation);
		}
		return annotation;
	}

	@Override
	public final void visitTableSwitchInsn(int min, int max, LinkedNode dflt, LinkedNode... labels) {
		Bytecode.appendInsn(code, new SequenceInstruction(min, max, Bytecode.toRef(dflt), Bytecode.toRefArray(labels)));
	}

	@Override
	public final DelegatingVisitor4 visitTryCatchAnnotation(int typeRef, VerifierFrame typePath, String desc,
			boolean visible) {
		// (typeRef & 0xffff00) >> 8 takes bits 8 to 23 as the index into tryCatchBlocks; e.g.
		// typeRef 0x0300 selects entry 3.
		TryCatchEntry blockNode = (TryCatchEntry) tryCatchBlocks.get((typeRef & 0xffff00) >> 8);
		ApiDelegate annotation = new ApiDelegate(typeRef, typePath, desc);
		if (visible) {
			if (blockNode.visibleTypes == null) {
				blockNode.visibleTypes = new ArrayList(1);
			}
			blockNode.visibleTypes.add(annotation);
		} else {
			if (blockNode.types == null) {
				blockNode.types = new ArrayList(1);
			}
			blockNode.types.add(annotation);
		}
		return annotation;
	}

	@Override
	public final void visitCode() {
	}

	public MethodBuilder(int access, String name, String signature, String descriptor, String[] exceptions) {
		this(6 << 16, access, name, signature, descriptor, exceptions);
		// Only MethodBuilder itself may use this constructor; a subclass calling it gets
		// IllegalStateException and must pass an api level through the other constructor.
		if (getClass() != MethodBuilder.class) {
			throw new IllegalStateException();
		}
	}

	/**
	 * super(api) sets the inherited api field tested by the two method-instruction visits.
	 */
	public MethodBuilder(int api, int access, String name, String signature, String descriptor, String[] exceptions) {
		super(api);
		this.access = access;
		this.name = name;
		this.signature = signature;
		this.descriptor = descriptor;
		// A null exceptions argument yields an empty list, so this field is never null.
		this.exceptions = new ArrayList(exceptions == null ? 0 : exceptions.length);
		// 1024 is the abstract flag; abstract methods get no local variable list.
		boolean isAbstract = (access & 1024) != 0;
		if (!isAbstract) {
			localVariableList = new ArrayList(5);
		}
		tryCatchBlocks = new ArrayList();
		if (exceptions != null) {
			this.exceptions.addAll(Arrays.asList(exceptions));
		}
		code = new OperandPair();
	}

	@Override
	public final void visitInvokeDynamic(String name, String methodDescriptor, MemberRef bootstrapMethodHandle,
			Object... bootstrapMethodArguments) {
		Bytecode.appendInsn(code, new InvokeDynamicInsn(name, methodDescriptor, bootstrapMethodHandle,
				bootstrapMethodArguments));
	}

	@Override
	public final void visitConstant(Object value) {
		Bytecode.appendInsn(code, new ConstantInsn(value));
	}

	@Override
	public final DelegatingVisitor4 visitTypeAnnotation(int typeRef, VerifierFrame typePath, String desc,
			boolean visible) {
		ApiDelegate target = new ApiDelegate(typeRef, typePath, desc);
		if (visible) {
			// Visible ones are stored in visibleTypeAnnotations and the rest in invisibleTypeAnnotations.
			if (visibleTypeAnnotations == null) {
				visibleTypeAnnotations = new ArrayList(1);
			}
			visibleTypeAnnotations.add(target);
		} else {
			if (invisibleTypeAnnotations == null) {
				invisibleTypeAnnotations = new ArrayList(1);
			}
			invisibleTypeAnnotations.add(target);
		}
		return target;
	}

	@Override
	public final void visitLineNumber(int line, LinkedNode start) {
		Bytecode.appendInsn(code, new IndexedRefInsn(line, Bytecode.toRef(start)));
	}

	@Override
	public final DelegatingVisitor4 visitLocalTypeAnnotation(int typeRef, VerifierFrame typePath, LinkedNode[] start,
			LinkedNode[] end, int[] index, String desc, boolean visible) {
		// The start and end label arrays are converted element by element before being stored with
		// the index array.
		LocalVariableAnnotation target = new LocalVariableAnnotation(typeRef, typePath, Bytecode.toRefArray(start), Bytecode.toRefArray(end), index,
				desc);
		if (visible) {
			if (visibleLocalVariableAnnotations == null) {
				visibleLocalVariableAnnotations = new ArrayList(1);
			}
			visibleLocalVariableAnnotations.add(target);
		} else {
			if (invisibleLocalVariableAnnotations == null) {
				invisibleLocalVariableAnnotations = new ArrayList(1);
			}
			invisibleLocalVariableAnnotations.add(target);
		}
		return target;
	}

	@Override
	public final void visitAttribute(DataNode attribute) {
		// The list is created on the first attribute.
		if (attributes == null) {
			attributes = new ArrayList(1);
		}
		attributes.add(attribute);
	}
}
