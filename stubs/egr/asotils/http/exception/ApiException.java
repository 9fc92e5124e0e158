/* Stand-in for the host (the basket/project server), which cannot be had here. */
package egr.asotils.http.exception;

import java.util.LinkedHashMap;
import java.util.Map;

/** An error answered to the client with its status and a JSON body. */
public class ApiException extends Exception {
	private final String code;
	private final String category;
	private final int status;
	private String cause;

	public ApiException(String code, String category, int status, String message) {
		super(message);
		this.code = code;
		this.category = category;
		this.status = status;
	}

	public void addCauseToResponse(Throwable ex) {
		this.cause = String.valueOf(ex.getMessage());
	}

	public int getStatus() {
		return status;
	}

	public Map<String, Object> toResponse() {
		Map<String, Object> body = new LinkedHashMap<>();
		body.put("code", code);
		body.put("category", category);
		body.put("status", status);
		body.put("message", getMessage());
		if (cause != null) {
			body.put("cause", cause);
		}
		return body;
	}
}
