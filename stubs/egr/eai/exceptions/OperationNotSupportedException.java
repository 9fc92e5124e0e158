/* Stand-in for the host (the basket/project server), which cannot be had here. */
package egr.eai.exceptions;

public class OperationNotSupportedException extends EAIException {
	public OperationNotSupportedException(String message) {
		super(message);
	}
}
