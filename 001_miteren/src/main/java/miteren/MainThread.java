/*
 * A thread that invokes a MethodHandle with a String array and owns its own RenderState built on a
 * fresh CommandBuffer.
 */
package miteren;

import java.lang.invoke.MethodHandle;

public class MainThread extends Thread {
	public static MainThread current;
	private MethodHandle target;
	private String args[];
	public RenderState glState;
	public MainThread(MethodHandle target, String args[]) {
		glState=new RenderState(new CommandBuffer());
		this.target=target;
		this.args=args;
	}
	
	@Override
	public void run() {
		try {
			target.invokeExact(args);
		}catch(Throwable e) {
			// invokeExact needs the handle typed as taking String[] and returning void; any
			// throwable is wrapped in RuntimeException.
			throw new RuntimeException(e);
		}
	}
}
