/* Stand-in for the host's shared plug-in library, which cannot be had here. */
package egr.eai.ws.plugins.commons.exports;

import egr.eai.ws.plugins.commons.exports.model.ExportError;

import java.util.ArrayList;
import java.util.List;

/** Collects the errors of one export, which go on regardless, and logs them. */
public class ExportErrorHandler {
	private final List<ExportError> errors = new ArrayList<>();

	public synchronized void err(String code, String category, Throwable ex, String format, Object... args) {
		String message = String.format(format, args);
		ExportPlugin.LOG.err(ex, message);
		errors.add(new ExportError(code, category, ex != null ? message + " " + ex.getMessage() : message));
	}

	public synchronized List<ExportError> getErrors() {
		return new ArrayList<>(errors);
	}
}
