/* Stand-in for the host (the basket/project server), which cannot be had here. */
package egr.eai.basket;

public class UnknownItemIdException extends egr.eai.exceptions.EAIException {
	public UnknownItemIdException(String message) {
		super(message);
	}
}
