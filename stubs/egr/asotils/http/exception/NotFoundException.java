/* Stand-in for the host (the basket/project server), which cannot be had here. */
package egr.asotils.http.exception;

public class NotFoundException extends ApiException {
	public NotFoundException(String message) {
		super("request-not-found", "request", 404, message);
	}
}
