package miteren;

/**
 * Registered by LaunchBootstrap as the handler of exceptions no thread catches: they go to the
 * mod's log with the thread's name.
 */
final class RegistryEntryHandler implements Thread.UncaughtExceptionHandler {
   @Override
   public final void uncaughtException(Thread thread, Throwable thrown) {
      Log.log(Log.main, LogMarker.ERROR, "Uncaught exception in thread " + thread.getName(), thrown);
   }
}
