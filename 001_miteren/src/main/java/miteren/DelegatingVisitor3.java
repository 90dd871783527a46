/*
 * Forwards class-level visit events to an optional delegate and returns whatever nested visitor
 * the delegate hands back. When delegate is null, each call does nothing and returns null where a
 * visitor is expected. Subclasses override the events they care about and call super to keep the
 * chain going. Type-annotation and module visits first test the api level and throw a
 * RuntimeException when it is below the level they need.
 */
package miteren;

public abstract class DelegatingVisitor3 {
	/**
	 * Only ever set here, so the level checks in visitTypeAnnotation and visitModule always
	 * compare against 6 << 16.
	 */
	private int api = 6 << 16;

	/**
	 * Public, so it can be set or replaced after construction; every forwarding method tests it
	 * for null first.
	 */
	public DelegatingVisitor3 delegate;

	public DelegatingVisitor3() {
		// No delegate is set here, so events are dropped until one is assigned.
		this(6 << 16, null);
	}

	// the requested api level is not stored
	public DelegatingVisitor3(int api, DelegatingVisitor3 delegate) {
		this.delegate = delegate;
	}

	public void visitOuterClass(String owner, String name, String desc) {
		if (delegate != null) {
			delegate.visitOuterClass(owner, name, desc);
		}
	}

	public DelegatingVisitor4 visitAnnotation(String desc, boolean visible) {
		if (delegate != null) {
			// The delegate's visitor is returned directly, so nested annotation values go to the
			// delegate and not through this object.
			return delegate.visitAnnotation(desc, visible);
		}
		return null;
	}

	public DelegatingVisitor4 visitTypeAnnotation(int typeRef, VerifierFrame typePath, String desc, boolean visible) {
		if (api < 5 << 16) {
			throw new RuntimeException();
		}
		if (delegate != null) {
			return delegate.visitTypeAnnotation(typeRef, typePath, desc, visible);
		}
		return null;
	}

	public void visitAttribute(DataNode attribute) {
		if (delegate != null) {
			delegate.visitAttribute(attribute);
		}
	}

	public void visitInnerClass(String name, String outerName, String innerName, int access) {
		if (delegate != null) {
			delegate.visitInnerClass(name, outerName, innerName, access);
		}
	}

	public DelegatingVisitor2 visitFieldValue(int access, String name, String desc, String signature, Object value) {
		if (delegate != null) {
			return delegate.visitFieldValue(access, name, desc, signature, value);
		}
		return null;
	}

	/**
	 * Callers must handle a null result, which is what they get whenever no delegate is set.
	 */
	public DelegatingCodeVisitor visitMethod(int access, String name, String desc, String signature,
			String[] exceptions) {
		if (delegate != null) {
			return delegate.visitMethod(access, name, desc, signature, exceptions);
		}
		return null;
	}

	public void visitEnd() {
		if (delegate != null) {
			delegate.visitEnd();
		}
	}

	public void visitSource(String source, String debug) {
		if (delegate != null) {
			delegate.visitSource(source, debug);
		}
	}

	public void visitMethodInfo(int version, int access, String name, String desc, String signature,
			String[] exceptions) {
		if (delegate != null) {
			delegate.visitMethodInfo(version, access, name, desc, signature, exceptions);
		}
	}

	public DelegatingVisitor visitModule(String name, int access, String version) {
		// visitTypeAnnotation needs at least 5 << 16 and this method 6 << 16; the fixed field
		// value meets both, so neither check throws.
		if (api < 6 << 16) {
			throw new RuntimeException();
		}
		if (delegate != null) {
			return delegate.visitModule(name, access, version);
		}
		return null;
	}
}
