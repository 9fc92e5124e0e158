/* Stand-in for the host (the basket/project server), which cannot be had here. */
package egr.eai.project;

public class ProjectException extends egr.eai.exceptions.EAIException {
	public ProjectException(String message) {
		super(message);
	}
}
