/* Stand-in for the host's reporter plug-in, which cannot be had here. */
package egr.eai.ws.plugins.reporter;

public class ReporterException extends Exception {
	public ReporterException(String message) {
		super(message);
	}
}
