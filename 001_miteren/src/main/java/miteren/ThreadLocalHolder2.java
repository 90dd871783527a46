/*
 * One shared StaticThreadLocal, giving each thread its own value.
 */
package miteren;

public final class ThreadLocalHolder2 {

    public static final ThreadLocal localValue = new StaticThreadLocal();
}
