package miteren;

import java.util.HashSet;
import java.util.Set;

/**
 * One thread's working state for walking model sources: the locations visited by the current
 * collection.
 */
final class ModelDataCache {
   public final Set visited = new HashSet();
   /**
    * Nesting of the collection running on this thread; 0 when none runs.
    */
   public int depth;
}
