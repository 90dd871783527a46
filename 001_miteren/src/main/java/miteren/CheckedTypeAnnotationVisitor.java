/*
 * Wraps another visitor and checks each call before forwarding it. All four overrides first fail
 * if visitEnd has already run, then check their arguments through Common, then pass the call to
 * the delegating base. Annotation results are wrapped in CheckedAnnotationVisitor, so nested
 * annotation values are checked as well.
 */
package miteren;

public class CheckedTypeAnnotationVisitor extends DelegatingVisitor2
{
	@Override
	public final DelegatingVisitor4 visitTypeAnnotation(final int typeRef, final VerifierFrame typePath, final String desc, final boolean visible) {
		Common.checkNotEnded(this);
		// The sort is the top byte of typeRef: 0x13000000 >>> 24 gives 19 (0x13), the only sort
		// accepted here. Any other sort fails before the path or descriptor is checked.
		final int sort = typeRef >>> 24;
		if (sort != 19) {
			throw new IllegalArgumentException("Invalid type reference sort 0x" + Integer.toHexString(sort));
		}
		Common.checkTypeRef(typeRef, typePath);
		Common.checkDescriptor(desc);
		return new CheckedAnnotationVisitor(super.visitTypeAnnotation(typeRef, typePath, desc, visible));
	}
	
	@Override
	public final DelegatingVisitor4 visitAnnotation(final String desc, final boolean visible) {
		Common.checkNotEnded(this);
		Common.checkDescriptor(desc);
		return new CheckedAnnotationVisitor(super.visitAnnotation(desc, visible));
	}
	
	@Override
	public final void visitAttribute(final DataNode attr) {
		Common.checkNotEnded(this);
		if (attr == null) {
			throw new IllegalArgumentException("Invalid attribute (must not be null)");
		}
		super.visitAttribute(attr);
	}
	
	@Override
	public final void visitEnd() {
		Common.checkNotEnded(this);
		// The flag is set before delegating, so any later call on this visitor fails the ended
		// check, even if the delegate's visitEnd throws.
		this.visitedEnd = true;
		super.visitEnd();
	}
	
	public CheckedTypeAnnotationVisitor(final DelegatingVisitor2 delegate) {
		this(delegate, (byte)0);
		// Only this exact class may use the public constructor
		if (this.getClass() != CheckedTypeAnnotationVisitor.class) {
			throw new IllegalStateException();
		}
	}
	
	private CheckedTypeAnnotationVisitor(final DelegatingVisitor2 delegate, final byte b) {
		// 393216 is the visitor API level handed to the delegating base
		super(393216, delegate);
	}
	
	/**
	 * Becomes true in visitEnd and never goes back to false.
	 */
	public boolean visitedEnd;
}
