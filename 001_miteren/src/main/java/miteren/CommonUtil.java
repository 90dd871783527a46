package miteren;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ServiceLoader;

public class CommonUtil {
   // ---- transformer groups (TransformerChain)

   /**
    * Appends the group of a LibraryBridge: the bridge, the count of its arguments, then the
    * arguments, one instance of each implementation of its owner class listed under
    * META-INF/services. The registry is replaced, not changed, so a pass under way keeps the one it
    * read.
    */
   public static synchronized void registerTransformer(LibraryBridge bridge) {
      List args = new ArrayList();
      for (Object arg : ServiceLoader.load(bridge.getOwnerClass(), bridge.getClass().getClassLoader())) {
         args.add(arg);
      }
      TransformerRegistry old = TransformerChain.transformerRegistry;
      Object[] entries = old == null ? new Object[0] : old.entries;
      Object[] grown = Arrays.copyOf(entries, entries.length + 2 + args.size());
      grown[entries.length] = bridge;
      grown[entries.length + 1] = args.size();
      for (int i = 0; i < args.size(); i++) {
         grown[entries.length + 2 + i] = args.get(i);
      }
      TransformerRegistry registry = new TransformerRegistry();
      registry.entries = grown;
      TransformerChain.transformerRegistry = registry;
   }
}
