/*
 * Holds four boolean settings, each bound to a configuration key by its ConfigKey annotation.
 */
package miteren;

public class ConfigOptions {
	@ConfigKey("disableAnimations")
	public boolean enabled;
	@ConfigKey("asyncCulling")
	public boolean asyncCulling;
	@ConfigKey("cullNamedEntities")
	public boolean cullNamedEntities;
	@ConfigKey("resizeUnicodeText")
	public boolean forceUnicode;
}
