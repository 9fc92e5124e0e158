/* Stand-in for the host (the basket/project server), which cannot be had here. */
package egr.eai.fw.statistics;

public class StatsManagerException extends Exception {
	public StatsManagerException(String message) {
		super(message);
	}
}
