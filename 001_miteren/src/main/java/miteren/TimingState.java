/*
 * Static timing counters plus a boot time read once, at class initialization, from
 * LightingHelper's scaled nanosecond clock.
 */
package miteren;

public class TimingState {
   public static int counter;
   public static long accumulated;
   public static long startNanos;
   public static final long bootTime;
   static final boolean assertionsDisabled = !TimingState.class.desiredAssertionStatus();

   static {
      bootTime = LightingHelper.getNanoTimeScaled();
   }
}
