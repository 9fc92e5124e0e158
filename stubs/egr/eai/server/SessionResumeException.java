/* Stand-in for the host (the basket/project server), which cannot be had here. */
package egr.eai.server;

public class SessionResumeException extends Exception {
	public SessionResumeException(String message) {
		super(message);
	}
}
