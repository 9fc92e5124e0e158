/* Stand-in for the host's shared plug-in library, which cannot be had here. */
package egr.eai.ws.plugins.commons.exceptions;

public class ViewNotFoundException extends Exception {
	public ViewNotFoundException(String message) {
		super(message);
	}
}
