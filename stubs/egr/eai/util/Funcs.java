/* Stand-in for the host (the basket/project server), which cannot be had here. */
package egr.eai.util;

import egr.eai.fw.statistics.SessionStatsEvent;
import egr.eai.fw.statistics.StatsManagerException;
import egr.eai.server.ServerApp;

import java.util.function.Supplier;

public final class Funcs {
	private Funcs() {
	}

	/** Builds the event and hands it to the app's statistics manager; a failure is only printed. */
	public static void postStatisticsEvent(ServerApp app, Supplier<? extends SessionStatsEvent> event) {
		try {
			app.getStatsEventManager().postEvent(event.get());
		} catch (StatsManagerException ex) {
			System.err.println("Failed to post statistics event: " + ex.getMessage());
		}
	}
}
