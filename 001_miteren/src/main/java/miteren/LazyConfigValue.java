/*
 * Holds a value resolved once, on the first apply, from a ConfigNode, type and field through
 * Utils.resolveValue.
 */
package miteren;

import java.lang.reflect.Field;
import java.lang.reflect.Type;

public class LazyConfigValue {
	public Object value;
	public Type type;
	public Field field;
	public ConfigNode config=new ConfigNode();
	public volatile boolean loaded;
	
	public final synchronized void apply() {
		if(loaded) {
			return;
		}else if(config==null || type==null) {
			throw new IllegalStateException("config not loaded/applied");
		}else {
			value=Utils.resolveValue(config, value, type, field);
			// The inputs are dropped after resolving, so later calls rely on loaded to return
			// early; if resolving throws, loaded stays false.
			config=null;
			type=null;
			field=null;
			loaded=true;
		}
	}

}
