package miteren;

import org.lwjgl.Sys;

/**
 * Static pass-throughs to the LWJGL Sys timer and version queries.
 */
@RuntimeMarkerAnnotation
public class SysTime {
	public static long getTime() {
		return Sys.getTime();
	}

	public static String getVersion() {
		return Sys.getVersion();
	}

	public static long getTimerResolution() {
		return Sys.getTimerResolution();
	}
}
