/* Stand-in for the host (the basket/project server), which cannot be had here. */
package egr.eai.fw.statistics;

import java.util.Collection;

public interface IStatsEventManager {
	void registerEventTypes(Collection<Class<? extends SessionStatsEvent>> types) throws StatsManagerException;

	void postEvent(SessionStatsEvent event) throws StatsManagerException;
}
