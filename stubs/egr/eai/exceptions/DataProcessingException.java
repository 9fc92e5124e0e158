/* Stand-in for the host (the basket/project server), which cannot be had here. */
package egr.eai.exceptions;

public class DataProcessingException extends EAIException {
	public DataProcessingException(String message) {
		super(message);
	}
}
