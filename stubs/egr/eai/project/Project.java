/* Stand-in for the host (the basket/project server), which cannot be had here. */
package egr.eai.project;

import egr.eai.basket.Basket;
import egr.eai.basket.IBasket;
import egr.generic.ObjectKey;

public class Project implements IProject {
	private final ObjectKey projectKey = new ObjectKey();
	private final Basket basket;
	private final ProjectSettings settings;
	private final ProjectManager manager;

	public Project(Basket basket, ProjectSettings settings, ProjectManager manager) {
		this.basket = basket;
		this.settings = settings;
		this.manager = manager;
		manager.add(this);
	}

	public ObjectKey getProjectKey() {
		return projectKey;
	}

	public Basket getBasket() {
		return basket;
	}

	public ProjectSettings getProjectSettings() {
		return settings;
	}

	public int getProjectVersion() {
		return settings.projectVersion;
	}

	/** Closes the project: its manager forgets it. */
	public void close() {
		manager.remove(this);
	}
}
