/*
 * Build identifiers read once from LightingHelper at class load; noStStripping is true whenever
 * the miteren.noStStripping system property is set.
 */
package miteren;

public final class BuildInfo {
	public static final String buildId;
	public static final String versionName;
	static final boolean noStStripping=System.getProperty("miteren.noStStripping")!=null;
	
	static {
		versionName=LightingHelper.getModIdentifier();
		buildId=LightingHelper.getVersionPrefix();
	}
}
