/* Stand-in for the host (the basket/project server), which cannot be had here. */
package egr.eai.exceptions;

public class ReadOnlyPropertyException extends EAIException {
	public ReadOnlyPropertyException(String message) {
		super(message);
	}
}
