/*
 * Class adapter whose resolve and isBlended calls bracket one use. resolve takes the lock and sets
 * the delegate; isBlended returns the dirty flag, clears both the delegate and the flag, and
 * releases the lock. Each method visitor from the parent is wrapped by one shared
 * FieldRedirectVisitor.
 */
package miteren;

import miteren.launch.ClassOrigin;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class LockingClassAdapter extends AbstractFlaggedNode implements
		ClassLoaderHook {

	public boolean dirty;

	@Override
	public final boolean isBlended() {
		final boolean r = this.dirty;

		// release references
		this.delegate = null;
		this.dirty = false;

		// ReentrantLock must be unlocked by the thread that locked it in resolve; any other thread
		// gets IllegalMonitorStateException.
		this.lock.unlock();

		return r;
	}

	private Lock lock;

	private FieldRedirectVisitor adapter;

	{
		this.lock = new ReentrantLock();
		this.adapter = new FieldRedirectVisitor(this);
	}

	@Override
	public final boolean matches(final String name, final ClassOrigin origin) {
		// Every class from another source (MISC) matches; of the game's (MC) only the named class matches.
		return (origin == ClassOrigin.MISC)
				|| ((origin == ClassOrigin.MC) && name
						.equals("net.minecraftforge.common.property.ExtendedBlockState$ExtendedStateImplementation"));
	}

	@Override
	public final DelegatingCodeVisitor visitMethod(final int access,
			final String name, final String desc, final String signature,
			final String[] exceptions) {
		IntArrayUtil.setDelegate(this.adapter, super.visitMethod(access, name, desc,
				signature, exceptions));
		return this.adapter;
	}

	@Override
	public final AbstractFlaggedNode resolve(final DelegatingVisitor3 next) {
		// The lock is held until isBlended, so a second thread calling resolve blocks until then.
		this.lock.lock();

		this.delegate = next;
		return this;
	}

}
