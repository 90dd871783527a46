package miteren;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ServiceLoader;

public class CommonUtil {
   // --- reflection and maths (RenderOptimizer; Common, IntArrayUtil and Bytecode share these) ---

   /**
    * Members are looked up by the names written at the call (SRG names); nothing to prepare.
    */
   public static void prepareReflection() {
   }

   public static Field findField(Class owner, String name) {
      try {
         Field field = owner.getDeclaredField(name);
         field.setAccessible(true);
         return field;
      } catch (NoSuchFieldException e) {
         throw new IllegalStateException("no field " + owner.getName() + "." + name, e);
      }
   }

   /**
    * The first field of the owner declared with exactly that type.
    */
   public static Field findFieldOfType(Class owner, Class type) {
      for (Field field : owner.getDeclaredFields()) {
         if (field.getType() == type) {
            field.setAccessible(true);
            return field;
         }
      }
      throw new IllegalStateException("no " + type.getName() + " field in " + owner.getName());
   }

   public static Method findMethod(Class owner, String name, Class[] parameters) {
      try {
         Method method = owner.getDeclaredMethod(name, parameters);
         method.setAccessible(true);
         return method;
      } catch (NoSuchMethodException e) {
         throw new IllegalStateException("no method " + owner.getName() + "." + name, e);
      }
   }

   public static Object readField(Field field, Object owner) {
      try {
         return field.get(owner);
      } catch (IllegalAccessException e) {
         throw new IllegalStateException(e);
      }
   }

   public static int floor(double value) {
      int i = (int)value;
      return value < i ? i - 1 : i;
   }

   // --- timed waits (SimpleFuture, BufferedBlockingQueue): the caller holds the monitor ---

   /**
    * Waits on monitor until notified or the nanoTime deadline; true once the deadline has passed.
    */
   public static boolean waitUntil(Object monitor, long deadline) throws InterruptedException {
      long left = deadline - System.nanoTime();
      if (left <= 0L) {
         return true;
      }
      monitor.wait(left / 1000000L, (int)(left % 1000000L));
      return false;
   }

   public static int ceilDiv(int value, int divisor) {
      return IntArrayUtil.scaledCapacity(value, divisor);
   }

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
