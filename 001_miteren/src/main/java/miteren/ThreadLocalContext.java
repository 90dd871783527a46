package miteren;

final class ThreadLocalContext extends ThreadLocal
{
	public ThreadLocalContext() {
	}
	
	@Override
	public final Object initialValue() {
		// Each thread gets its own RenderState with a fresh buffer.
		final RenderState context = new RenderState(ClientBridge.createBuffer());
		MainThread t;
		GlContext shared;
		// Link the new state to the main thread's context when one exists
		if ((t = ClientBridge.mainThread()) != null && (shared = ClientBridge.lookupContext(ClientBridge.keyOf(t))) != null) {
			ClientBridge.bind(context, shared);
		}
		return context;
	}
}
