/* Stand-in for the host (the basket/project server), which cannot be had here. */
package egr.asotils.http.exception;

public class InternalServerErrorException extends ApiException {
	public InternalServerErrorException(String message) {
		super("internal-unknown", "internal", 500, message);
	}
}
