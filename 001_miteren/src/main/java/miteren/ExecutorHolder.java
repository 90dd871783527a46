/*
 * Static holders for a 32-byte array, an executor that starts null and an initialized flag that
 * starts false.
 */
package miteren;

import java.util.concurrent.ExecutorService;

public final class ExecutorHolder {
    // placeholder key material
    public static final byte[] keyBytes = new byte[32];
    public static ExecutorService executor;
    public static boolean initialized;
}
