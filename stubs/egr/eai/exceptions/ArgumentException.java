/* Stand-in for the host (the basket/project server), which cannot be had here. */
package egr.eai.exceptions;

public class ArgumentException extends EAIException {
	public ArgumentException(String message) {
		super(message);
	}
}
