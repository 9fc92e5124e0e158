/* Stand-in for the host (the basket/project server), which cannot be had here. */
package egr.eai.basket;

public class InconsistentStateException extends egr.eai.exceptions.EAIException {
	public InconsistentStateException(String message) {
		super(message);
	}
}
