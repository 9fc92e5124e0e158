/* Stand-in for the host (the basket/project server), which cannot be had here. */
package egr.eai.server;

import java.util.UUID;

public interface ISessionManager {
	LockedSession acquireSession(UUID sessionId) throws UnknownSessionException, SessionResumeException;
}
