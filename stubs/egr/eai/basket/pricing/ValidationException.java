/* Stand-in for the host (the basket/project server), which cannot be had here. */
package egr.eai.basket.pricing;

public class ValidationException extends egr.eai.exceptions.EAIException {
	public ValidationException(String message) {
		super(message);
	}
}
