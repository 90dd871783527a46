/*
 * Holds one shared DataThreadLocal, which gives each thread its own value.
 */
package miteren;

final class ThreadLocalHolder {
    public static final ThreadLocal scratchBuffers = new DataThreadLocal();
}
