/* Stand-in for the host (the basket/project server), which cannot be had here. */
package egr.eai.server;

import egr.generic.ObjectKey;

public interface ISessionContext {
	ObjectKey getProjectKey();
}
