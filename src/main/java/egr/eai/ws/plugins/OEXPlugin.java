/*
 * Builds the export plugin. It creates a shared settings instance from the Settings interface and
 * sets a log prefix. When a stats manager exists, it registers the OEXStatsEvent type; a failure
 * there is only logged, so the plugin still starts. Last, it binds one RequestHandler under the
 * plugin's URL path.
 */
package egr.eai.ws.plugins;

import egr.asotils.helper.DebugConfigFactory;
import egr.eai.fw.IPluginProxy;
import egr.eai.fw.ServiceNotSupportedException;
import egr.eai.fw.statistics.IStatsEventManager;
import egr.eai.fw.statistics.StatsManagerException;
import egr.eai.ws.plugins.commons.exports.ExportPlugin;
import egr.eai.ws.plugins.oex.Settings;
import egr.eai.ws.plugins.oex.http.RequestHandler;
import egr.eai.ws.plugins.oex.model.OEXStatsEvent;

import java.util.Arrays;

public class OEXPlugin extends ExportPlugin {
	public static final Settings PLUGIN_SETTINGS = DebugConfigFactory.create(Settings.class);


	public OEXPlugin(IPluginProxy proxy) throws ServiceNotSupportedException, Exception {
		super(proxy);
		
		LOG.setPrefix("[OEX] ");

		IStatsEventManager eventManager = getStatsEventManager();
		if (eventManager != null) {
			try {
				eventManager.registerEventTypes(Arrays.asList(OEXStatsEvent.class));
			} 
			catch (RuntimeException | StatsManagerException ex) {
				LOG.err(ex, "Failed to register OEXStatsEvent");
			}
		}

		// The handler gets this plugin instance, so each export request it serves can reach the
		// plugin's settings, log and stats manager.
		addService("/EAIWS/plugins/oex/", new RequestHandler(this));
	}
}
