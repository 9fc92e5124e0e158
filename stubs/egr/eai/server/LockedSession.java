/* Stand-in for the host (the basket/project server), which cannot be had here. */
package egr.eai.server;

import java.util.concurrent.locks.ReentrantLock;

/** A session held for one request; closing it lets the next request in. */
public class LockedSession implements AutoCloseable {
	private final IServerSession session;
	private final ReentrantLock lock;

	public LockedSession(IServerSession session, ReentrantLock lock) {
		this.session = session;
		this.lock = lock;
		lock.lock();
	}

	public IServerSession getSession() {
		return session;
	}

	/** Requests here carry no context of their own: the session's current project is used. */
	public ISessionContext getSessionContext() {
		return null;
	}

	@Override
	public void close() {
		lock.unlock();
	}
}
