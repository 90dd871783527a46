/*
 * Reduces a class node to a skeleton in place. Interfaces, source and debug info, annotations,
 * inner classes and fields are removed, and <clinit> and every private or static method are
 * deleted. Each constructor is cut back to its first INVOKESPECIAL followed by RETURN. Other
 * methods are deleted when removeMethods is set; otherwise they are made abstract with no code,
 * which also marks the class abstract.
 */
package miteren;

import java.util.Iterator;

public final class MethodStripper implements RenderFilter {

	private boolean removeMethods;

	@Override
	public final boolean isEnabled() {
		return true;
	}

	@Override
	public final boolean accepts(final ClassNodeBuilder classNode,
			final MethodBuilder method) {
		classNode.interfaces.clear();
		classNode.sourceFile = null;
		classNode.sourceDebug = null;
		classNode.sourceFileName = null;

		classNode.invisibleAnnotations = null;
		classNode.visibleAnnotations = null;
		classNode.invisibleTypeAnnotations = null;
		classNode.visibleTypeAnnotations = null;
		classNode.innerClasses.clear();
		classNode.fields.clear();

		// Each entry of methods is handled as a MethodBuilder.
		for (final Iterator it = classNode.methods.iterator(); it
				.hasNext();) {
			final MethodBuilder m = (MethodBuilder) it.next();
			// Either flag bit is enough, so a private instance method is removed as well as a
			// public static one.
			if (m.name.equals("<clinit>")
					|| ((m.access & (org.objectweb.asm.Opcodes.ACC_PRIVATE | org.objectweb.asm.Opcodes.ACC_STATIC)) != 0)) {
				it.remove();
			} else if (m.name.equals("<init>")) {
				boolean superCalled = false;
				for (final Iterator itt = IntArrayUtil.iterate(m.code); itt
						.hasNext();) {
					final FlowBlock fb = (FlowBlock) itt.next();
					// Keeps instructions up to and including the first INVOKESPECIAL; for load
					// this, INVOKESPECIAL, field store, RETURN, only the first two remain before
					// the new RETURN.
					if (!superCalled) {
						if (IntArrayUtil.opcodeOf(fb) == org.objectweb.asm.Opcodes.INVOKESPECIAL) {
							superCalled = true;
						}
					} else {
						itt.remove();
					}
				}
				IntArrayUtil.append(
						m.code,
						new PlaceholderNode(org.objectweb.asm.Opcodes.RETURN));
				m.tryCatchBlocks.clear();
				m.localVariableList = null;
				m.visibleLocalVariableAnnotations = null;
				m.invisibleLocalVariableAnnotations = null;
			} else if (this.removeMethods) {
				it.remove();
			} else {
				classNode.access |= org.objectweb.asm.Opcodes.ACC_ABSTRACT;
				m.access |= org.objectweb.asm.Opcodes.ACC_ABSTRACT;
				IntArrayUtil.clearInstructions(m.code);
				m.tryCatchBlocks.clear();
				m.invisibleLocalVariableAnnotations = null;
				m.visibleLocalVariableAnnotations = null;
				m.maxLocals = 0;
				m.maxStack = 0;
			}
		}

		// Always returns false; all the work is done on the node itself.
		return false;
	}

	@Override
	public final void reset() {
		// NOOP
	}

	public MethodStripper(final boolean removeMethods) {
		super();
		this.removeMethods = removeMethods;
	}
}
