/* Stand-in for the host's reporter plug-in, which cannot be had here. */
package egr.eai.ws.plugins.reporter;

import java.util.List;
import java.util.Map;
import java.util.UUID;

/** A request to the reporter plug-in. */
public class ReportRequest {
	public UUID sessionId;
	public String viewId;
	public String preferredImageColumn;
	public String externalRefColumn;
	public String calculationScheme;
	public Map<String, Object> imageOptions;
	public List<String> imageColumns;
	public Map<String, Object> templateOptions;
	public Map<String, Object> data;
}
