/* Stand-in for the host (the basket/project server), which cannot be had here. */
package egr.eai.project;

import egr.eai.exceptions.ArgumentException;
import egr.generic.ObjectKey;

public interface IProjectManager {
	IProject getCurrentProject();

	IProject getProject(ObjectKey projectKey) throws ArgumentException;
}
