/* Stand-in for the host: the example that starts the stand-in server and loads the plug-in. */
package example;

import egr.eai.server.ServerApp;
import egr.eai.server.Session;
import egr.eai.ws.plugins.OEXPlugin;

import java.nio.file.Path;

/**
 * Starts the stand-in server on 127.0.0.1, loads the plug-in as the host does, and opens one
 * session whose project is read from the basket file given.
 * Usage: ExampleHost BASKET_FILE [PORT]
 */
public class ExampleHost {
	public static void main(String[] args) throws Exception {
		ServerApp server = new ServerApp(args.length > 1 ? Integer.parseInt(args[1]) : 8080);
		new OEXPlugin(server.newPluginProxy());
		server.start();
		Session session = server.openSession(Path.of(args.length > 0 ? args[0] : "stubs/example/basket.json"));
		System.out.println("session id:  " + session.getSessionId());
		System.out.println("service URL: " + server.getBaseUrl() + "/EAIWS/plugins/oex/");
		Thread.currentThread().join();
	}
}
