/* Stand-in for the host (the basket/project server), which cannot be had here. */
package egr.eai.fw;

public class ServiceNotSupportedException extends Exception {
	public ServiceNotSupportedException(String message) {
		super(message);
	}
}
