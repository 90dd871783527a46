/*
 * Rewrites a method's access flags in place, applying each configured modifier in array order so a
 * later visibility entry overrides an earlier one; accepts always returns false and isEnabled
 * always true.
 */
package miteren;

final class AccessModifierTransformer implements RenderFilter {
	private AccessModifier[] modifiers;

	@Override
	public final boolean isEnabled() {
		return true;
	}

	@Override
	public final boolean accepts(ClassNodeBuilder classBuilder, MethodBuilder method) {
		for (AccessModifier modifier : modifiers) {
			switch (modifier) {
			case Final:
				method.access |= 16;
				break;
			case Private:
				// & -8 clears the three visibility bits (public 1, private 2, protected 4) before
				// one is set; e.g. access 17 (public, final) becomes 16 | 2 = 18.
				method.access = method.access & -8 | 2;
				break;
			case Public:
				method.access = method.access & -8 | 1;
				break;
			case Protected:
				method.access = method.access & -8 | 4;
				break;
			case Default:
				method.access = method.access & -8;
				break;
			case UnFinal:
				// -17 clears only bit 16, the final flag.
				method.access &= -17;
			}
		}
		return false;
	}

	public AccessModifierTransformer(AccessModifier... modifiers) {
		this.modifiers = modifiers;
	}

	@Override
	public final void reset() {
	}

	@Override
	public final String toString() {
		return "am";
	}
}
