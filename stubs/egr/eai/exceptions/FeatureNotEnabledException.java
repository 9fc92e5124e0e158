/* Stand-in for the host (the basket/project server), which cannot be had here. */
package egr.eai.exceptions;

public class FeatureNotEnabledException extends EAIException {
	public FeatureNotEnabledException(String message) {
		super(message);
	}
}
