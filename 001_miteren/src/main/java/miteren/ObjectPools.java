/*
 * Static shared objects: a MutablePosHolder thread-local, a shared list, and an atomically
 * swappable identity map that starts with capacity 4, plus this class's assertion status.
 */
package miteren;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class ObjectPools {
  static final boolean assertionsOff = !ObjectPools.class.desiredAssertionStatus();
  public static final ThreadLocal threadLocal = new MutablePosHolder();
  
  public static final List pool = new ArrayList();
  public static final AtomicReference cachedMap = new AtomicReference<>(new IdentityHashMap(4));
}
