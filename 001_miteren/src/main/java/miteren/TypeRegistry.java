/*
 * Two adapter maps, one keyed by equality and one by identity, filled once at class load: three
 * classes go through Bytecode.registerAdapter, and TriState's serializer is put into adapters
 * directly.
 */
package miteren;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

public final class TypeRegistry {
	public static final Map identityAdapters;
	public static final Map adapters;

	static {
		adapters = new HashMap();
		identityAdapters = new IdentityHashMap();
		Bytecode.registerAdapter(IntConstraint.class, IntConstraint.fallback);
		Bytecode.registerAdapter(RangeConstraint.class, RangeConstraint.fallback);
		Bytecode.registerAdapter(Validated.class, Validated.validator);
		adapters.put(TriState.class, TriState.SERIALIZER);
	}
}
