/* Stand-in for the host (the basket/project server), which cannot be had here. */
package egr.eai.exceptions;

public class DatabaseException extends EAIException {
	public DatabaseException(String message) {
		super(message);
	}
}
