/*
 * A code visitor that rewrites method calls and type instructions naming
 * net/minecraft/launchwrapper/LaunchClassLoader to the owner from Utils.remappedOwner, calling
 * Utils.applyRemapper with its ClassHolderInfo on each rewrite before forwarding to the delegate.
 */
package miteren;

final class LaunchClassLoaderRemapper extends DelegatingCodeVisitor {
	
	private ClassHolderInfo remapper;
	
	public LaunchClassLoaderRemapper(ClassHolderInfo remapper) {
		super(393216);
		this.remapper=remapper;
	}
	
	@Override
	public final void visitEnd() {
		super.visitEnd();
		// The end is forwarded first, then the delegate reference is dropped once the class is
		// finished.
		delegate=null;
	}
	
	@Override
	public final void visitMethodInsnChecked(int opcode, String owner, String name, String desc, boolean itf) {
		if(owner.equals("net/minecraft/launchwrapper/LaunchClassLoader")) {
			owner=Utils.remappedOwner();
			Utils.applyRemapper(remapper);
		}
		super.visitMethodInsnChecked(opcode, owner, name, desc, itf);
	}

	@Override
	public final void visitTypeInsn(int opcode, String type) {
		if(type.equals("net/minecraft/launchwrapper/LaunchClassLoader")) {
			type=Utils.remappedOwner();
			Utils.applyRemapper(remapper);
		}
		super.visitTypeInsn(opcode, type);
	}

}
