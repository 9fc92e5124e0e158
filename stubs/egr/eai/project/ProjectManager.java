/* Stand-in for the host (the basket/project server), which cannot be had here. */
package egr.eai.project;

import egr.eai.exceptions.ArgumentException;
import egr.generic.ObjectKey;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The open projects of a session; the first one opened is its current project. */
public class ProjectManager implements IProjectManager {
	private final Map<ObjectKey, IProject> projects = new ConcurrentHashMap<>();
	private IProject current;

	void add(IProject project) {
		projects.put(project.getProjectKey(), project);
		if (current == null) {
			current = project;
		}
	}

	void remove(IProject project) {
		projects.remove(project.getProjectKey());
	}

	public IProject getCurrentProject() {
		return current;
	}

	public IProject getProject(ObjectKey projectKey) throws ArgumentException {
		IProject project = projects.get(projectKey);
		if (project == null) {
			throw new ArgumentException("No open project with key " + projectKey);
		}
		return project;
	}
}
