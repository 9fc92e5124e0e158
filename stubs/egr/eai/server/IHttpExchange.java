/* Stand-in for the host (the basket/project server), which cannot be had here. */
package egr.eai.server;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

public interface IHttpExchange {
	InputStream getRequestBody();

	Map<String, List<String>> getRequestHeaders();

	Map<String, List<String>> getResponseHeaders();

	void send(int status, byte[] body) throws IOException;
}
