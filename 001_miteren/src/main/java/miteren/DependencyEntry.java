package miteren;

import java.util.List;

/**
 * Adds one FieldWriter built from name, desc and access to fields, unless an entry with that
 * name and descriptor already exists.
 */
final class DependencyEntry implements RenderFilter
{
	// Adds the member once unless a matching one is already present
	@Override
	public final boolean accepts(final ClassNodeBuilder classNode, final MethodBuilder method) {
		for (final FieldWriter existing : (List<FieldWriter>)classNode.fields) {
			if (existing.name.equals(this.name) && existing.descriptor.equals(this.desc)) {
				this.done = true;
				// Both branches return false. Only the done flag records that this ran.
				return false;
			}
		}
		final FieldWriter m = new FieldWriter(this.access, this.name, this.desc, null, null);
		classNode.fields.add(m);
		this.done = true;
		return false;
	}
	
	@Override
	public final boolean isEnabled() {
		return this.done;
	}
	
	@Override
	public final void reset() {
		// Clearing done lets isEnabled report false again.
		this.done = false;
	}
	
	@Override
	public final String toString() {
		return new StringBuilder("af ").append(this.name).append(" ").append(this.desc).toString();
	}
	
	private DependencyEntry(final String name, final String desc, final int access) {
		this.name = name;
		this.desc = desc;
		this.access = access;
		this.value = null;
	}
	
	/**
	 * The byte overload uses access 4, and the two-argument one uses access 1.
	 */
	public DependencyEntry(final String name, final String desc, final byte b) {
		this(name, desc, 4);
	}
	
	public DependencyEntry(final String name, final String desc) {
		this(name, desc, 1);
	}
	
	private boolean done;
	private String name;
	private Object value;
	private int access;
	private String desc;
}
