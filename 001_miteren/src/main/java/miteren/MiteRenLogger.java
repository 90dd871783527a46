package miteren;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;

/**
 * Sink that hands records to log4j under the logger's name, once the libraries are on the loader.
 */
public final class MiteRenLogger implements LogSink {
   MiteRenLogger(byte unused) {
   }

   @Override
   public final boolean isEnabled(LogMarker marker) {
      return LogManager.getLogger(Log.main.getName()).isEnabled(Level.valueOf(marker.name()));
   }

   @Override
   public final void log(long time, LogMarker marker, Named logger, CharSequence message, CharSequence detail, Throwable thrown) {
      String text = detail == null ? message.toString() : message + System.lineSeparator() + detail;
      LogManager.getLogger(logger.getName()).log(Level.valueOf(marker.name()), text, thrown);
   }
}
