package miteren;

import java.util.List;

/**
 * Adds one FieldWriter built from owner, desc and access to fields, unless an entry with that
 * name and descriptor already exists.
 */
final class DependencyEntry implements RenderFilter
{
	// Adds the member once unless a matching one is already present
	@Override
	public final boolean accepts(final ClassNodeBuilder classNode, final MethodBuilder method) {
		for (final FieldWriter existing : (List<FieldWriter>)classNode.fields) {
			if (existing.name.equals(this.owner) && existing.descriptor.equals(this.desc)) {
				this.done = true;
				// Both branches return false. Only the done flag records that this ran.
				return false;
			}
		}
		final FieldWriter m = new FieldWriter(this.access, this.owner, this.desc, null, null);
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
		return new StringBuilder("af ").append(this.owner).append(" ").append(this.desc).toString();
	}
	
	private DependencyEntry(final String cls, final String field, final int access) {
		this.owner = cls;
		this.desc = field;
		this.access = access;
		this.value = null;
	}
	
	/**
	 * The byte overload uses access 4, and the two-argument one uses access 1.
	 */
	public DependencyEntry(final String cls, final String field, final byte b) {
		this(cls, field, 4);
	}
	
	public DependencyEntry(final String cls, final String field) {
		this(cls, field, 1);
	}
	
	private boolean done;
	private String owner;
	private Object value;
	private int access;
	private String desc;
}
