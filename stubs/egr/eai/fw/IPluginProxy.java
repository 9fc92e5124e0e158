/* Stand-in for the host (the basket/project server), which cannot be had here. */
package egr.eai.fw;

import egr.asotils.http.handler.RouteHandler;
import egr.eai.fw.statistics.IStatsEventManager;
import egr.eai.server.ISessionManager;
import egr.eai.server.ServerApp;

/** What the host hands a plug-in it loads. */
public interface IPluginProxy {
	ServerApp getApp();

	IStatsEventManager getStatsEventManager();

	ISessionManager getSessionManager();

	void addService(String path, RouteHandler<?> handler);
}
