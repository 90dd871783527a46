package miteren;

import java.util.Arrays;
import java.util.concurrent.locks.LockSupport;

public class GLCommandThread
{
	public static final Named LOG;
	
	// Polls the registered buffers, preferring the last busy one, and parks briefly when all are idle
	public static void run() {
		Thread.currentThread().setName("GL thread");
		GLCommandThread.thread = Thread.currentThread();
		Common.logInfo(GLCommandThread.LOG, "Command handler running.");
		CommandBuffer last = null;
		try {
			while (true) {
				boolean newData = false;
				// The last busy buffer is retried first. If it had nothing, all buffers are
				// scanned from the start.
				if (last != null) {
					newData = ClientBridge.processPending(last);
				}
				if (!newData) {
					last = null;
					CommandBuffer[] pending;
					// The volatile array is read once per scan, so a concurrent register cannot
					// change it mid-loop.
					for (int i = 0, len = (pending = GLCommandThread.pending).length; i < len; ++i) {
						final CommandBuffer buffer;
						if (ClientBridge.processPending(buffer = pending[i])) {
							last = buffer;
							newData = true;
							break;
						}
					}
				}
				if (newData) {
					continue;
				}
				// Reached only when no buffer had work.
				LockSupport.parkNanos(1L);
			}
		}
		catch (Throwable e) {
			// Any throwable ends the loop for good. It is logged, not rethrown.
			Common.logError(GLCommandThread.LOG, "Fatal command handler exception.", e);
		}
	}
	
	// Appends a buffer by replacing the volatile array, so the loop above never sees a partial update
	static synchronized void register(final CommandBuffer buffer) {
		final CommandBuffer[] current = GLCommandThread.pending;
		final CommandBuffer[] grown = Arrays.copyOf(current, current.length + 1);
		grown[grown.length - 1] = buffer;
		GLCommandThread.pending = grown;
	}
	
	static volatile CommandBuffer[] pending;
	static volatile Thread thread;
	
	// Unparks the GL thread when a buffer has published new sections
	static void wake() {
		final Thread t = GLCommandThread.thread;
		if (t != null) {
			LockSupport.unpark(t);
		}
	}
	
	static {
		LOG = new NamedLogger("GL");
		GLCommandThread.pending = new CommandBuffer[0];
	}
}
