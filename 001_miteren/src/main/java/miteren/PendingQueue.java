/*
 * A global flag and a shared queue that asLifoQueue turns last-in first-out, so poll returns the
 * item added most recently.
 */
package miteren;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Queue;

public final class PendingQueue {

    public static boolean enabled;

    public static final Queue
            pendingQueue = Collections.asLifoQueue(new ArrayDeque());
}
