/* Stand-in for the host (the basket/project server), which cannot be had here. */
package egr.eai.ofml;

public class OFMLException extends egr.eai.exceptions.EAIException {
	public OFMLException(String message) {
		super(message);
	}
}
