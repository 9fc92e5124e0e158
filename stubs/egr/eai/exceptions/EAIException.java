/* Stand-in for the host (the basket/project server), which cannot be had here. */
package egr.eai.exceptions;

public class EAIException extends Exception {
	public EAIException(String message) {
		super(message);
	}
}
