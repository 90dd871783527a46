package miteren;

import java.util.List;

final class FrameFixer implements RenderFilter {
	private int counter = 0;
	private int flags;

	@Override
	public final boolean isEnabled() {
		return Bytecode.hasFlag(0, 0);
	}

	@Override
	public final boolean accepts(ClassNodeBuilder classBuilder, MethodBuilder method) {
		// passes a copy of each caught exception to df.a(Throwable)
		for (TryCatchEntry entry : (List<TryCatchEntry>) method.tryCatchBlocks) {
			Bytecode.insertAt(method.code, entry.handler,
					Bytecode.methodCall("miteren/df/a", "(Ljava/lang/Throwable;)V"));
			// Opcode 89 is dup, so the handler keeps its exception after df.a takes the copy.
			Bytecode.insertAt(method.code, entry.handler, new PlaceholderNode(89));
		}
		// The handler enters with its exception alone on the stack; after the dup it holds two.
		method.maxStack = Math.max(method.maxStack, 2);
		return false;
	}

	@Override
	public final void reset() {
		// Only flags is cleared; counter is kept.
		flags = 0;
	}

	public FrameFixer() {
	}
}
