/* Stand-in for the host (the basket/project server), which cannot be had here. */
package egr.eai.fw.fscache;

public class FileCacheException extends egr.eai.exceptions.EAIException {
	public FileCacheException(String message) {
		super(message);
	}
}
