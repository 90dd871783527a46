package miteren;

final class ThreadLocalContext extends ThreadLocal
{
	public ThreadLocalContext() {
	}
	
	@Override
	public final Object initialValue() {
		// Each thread gets its own RenderState with a fresh buffer.
		final RenderState state = new RenderState(ClientBridge.createBuffer());
		MainThread mainThread;
		GlContext shared;
		// Link the new state to the main thread's context when one exists
		if ((mainThread = ClientBridge.mainThread()) != null && (shared = ClientBridge.lookupContext(ClientBridge.keyOf(mainThread))) != null) {
			ClientBridge.bind(state, shared);
		}
		return state;
	}
}
