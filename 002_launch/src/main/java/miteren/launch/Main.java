/*
 * Runs Launcher.prepare and, only when it yields a main handle, invokes it with the remaining
 * arguments, logging whether the main thread ended normally or by exception before rethrowing that
 * exception unwrapped.
 */
package miteren.launch;

public class Main {
	
	public static void main(String[] args) {
		try {
			LaunchContext context;
			if ((context = Launcher.prepare(args)).mainHandle == null) return;

			try { 
				context.mainHandle.invokeExact((String[]) context.args.toArray(new String[0]));
				System.out.println("Main thread exiting normally.");
			} catch (Throwable t) {
				System.out.println("Main thread exiting with exception " + t.getClass().getName() + ": " + t.getMessage() + ".");
				throw t;
			}
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	// rethrows any throwable without declaring it
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
	
}
