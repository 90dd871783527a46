// Stand-in for Forge's net.minecraftforge.fml.common.eventhandler.EventBus: only what this project calls.
// register takes the public @SubscribeEvent methods of one event parameter; post hands the event
// to each listener whose parameter type it is, by priority, skipping listeners once it is cancelled.
package net.minecraftforge.fml.common.eventhandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class EventBus {
   private final Map<Object, Object> registered = new IdentityHashMap<Object, Object>();
   private final List<Listener> listeners = new ArrayList<Listener>();

   public synchronized void register(Object target) {
      if (registered.put(target, target) != null) {
         return;
      }
      for (Method method : target.getClass().getMethods()) {
         SubscribeEvent subscribe = method.getAnnotation(SubscribeEvent.class);
         if (subscribe == null) {
            continue;
         }
         Class<?>[] params = method.getParameterTypes();
         if (params.length != 1 || !Event.class.isAssignableFrom(params[0])) {
            throw new IllegalArgumentException("Method " + method + " has @SubscribeEvent but does not take one Event");
         }
         listeners.add(new Listener(target, method, params[0], subscribe.priority()));
      }
      Collections.sort(listeners, new Comparator<Listener>() {
         public int compare(Listener a, Listener b) {
            return a.priority.compareTo(b.priority);
         }
      });
   }

   /** Returns whether the event ended cancelled. */
   public boolean post(Event event) {
      List<Listener> current;
      synchronized (this) {
         current = new ArrayList<Listener>(listeners);
      }
      for (Listener listener : current) {
         // Once the event is cancelled, every later listener is skipped, whatever its annotation;
         // Forge's bus still calls listeners marked receiveCanceled, an option this stub's
         // SubscribeEvent does not have.
         if (!event.isCanceled() && listener.type.isInstance(event)) {
            try {
               listener.method.invoke(listener.target, event);
            } catch (IllegalAccessException e) {
               throw new IllegalStateException(e);
            } catch (InvocationTargetException e) {
               throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new RuntimeException(e.getCause());
            }
         }
      }
      return event.isCancelable() && event.isCanceled();
   }

   private static final class Listener {
      final Object target;
      final Method method;
      final Class<?> type;
      final EventPriority priority;

      Listener(Object target, Method method, Class<?> type, EventPriority priority) {
         this.target = target;
         this.method = method;
         this.type = type;
         this.priority = priority;
      }
   }
}
