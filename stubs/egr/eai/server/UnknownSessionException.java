/* Stand-in for the host (the basket/project server), which cannot be had here. */
package egr.eai.server;

public class UnknownSessionException extends Exception {
	public UnknownSessionException(String message) {
		super(message);
	}
}
