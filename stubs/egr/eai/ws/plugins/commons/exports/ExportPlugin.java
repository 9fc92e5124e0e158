/* Stand-in for the host's shared plug-in library, which cannot be had here. */
package egr.eai.ws.plugins.commons.exports;

import egr.asotils.http.handler.RouteHandler;
import egr.eai.fw.IPluginProxy;
import egr.eai.fw.ServiceNotSupportedException;
import egr.eai.fw.statistics.IStatsEventManager;
import egr.eai.server.ISessionManager;
import egr.eai.server.ServerApp;

/** Base of the export plug-ins: what the host's proxy offers them. */
public class ExportPlugin {
	public static final PluginLog LOG = new PluginLog();

	private final IPluginProxy proxy;

	public ExportPlugin(IPluginProxy proxy) throws ServiceNotSupportedException {
		if (proxy == null) {
			throw new ServiceNotSupportedException("No plug-in proxy");
		}
		this.proxy = proxy;
	}

	public ServerApp getApp() {
		return proxy.getApp();
	}

	public IStatsEventManager getStatsEventManager() {
		return proxy.getStatsEventManager();
	}

	public ISessionManager getSessionManager() throws ServiceNotSupportedException {
		ISessionManager manager = proxy.getSessionManager();
		if (manager == null) {
			throw new ServiceNotSupportedException("No session manager");
		}
		return manager;
	}

	public void addService(String path, RouteHandler<?> handler) {
		proxy.addService(path, handler);
	}
}
