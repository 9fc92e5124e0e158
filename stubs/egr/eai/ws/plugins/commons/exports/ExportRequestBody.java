/* Stand-in for the host's shared plug-in library, which cannot be had here. */
package egr.eai.ws.plugins.commons.exports;

import java.util.List;
import java.util.Map;
import java.util.UUID;

/** The fields every export request carries. */
public class ExportRequestBody {
	public UUID sessionId;
	public String viewId;
	public List<String> items;
	public boolean matchBasketItemIds;
	public String preferredImageColumn;
	public String externalRefColumn;
	public String calculationScheme;
	public Map<String, Object> imageOptions;
	public List<String> imageColumns;
}
