/* Stand-in for the host (the basket/project server), which cannot be had here. */
package egr.eai.basket.tax;

public class UnknownTaxTypeException extends egr.eai.exceptions.EAIException {
	public UnknownTaxTypeException(String message) {
		super(message);
	}
}
