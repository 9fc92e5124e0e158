/* Stand-in for the host (the basket/project server), which cannot be had here. */
package egr.eai.project;

import egr.eai.basket.IBasket;
import egr.generic.ObjectKey;

public interface IProject {
	ObjectKey getProjectKey();

	IBasket getBasket();

	IProjectSettings getProjectSettings();

	int getProjectVersion();

	void close();
}
