package miteren;

/**
 * Receives a textual record of annotation visits; nested annotations and arrays get their own
 * recorder.
 */
public abstract class VisitRecorder {
   public abstract VisitRecorder recordClass(String name);

   public abstract VisitRecorder recordOwner(String name, String desc);

   public abstract void recordMember(String name, String desc, String value);

   public abstract void recordValue(String name, Object value);
}
