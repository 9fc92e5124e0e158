/* Stand-in for the host's shared plug-in library, which cannot be had here. */
package egr.eai.ws.plugins.commons.exports.utils;

import egr.eai.ws.plugins.commons.exports.ExportHelper;

/** Helpers the export templates call. */
public class ExportUtils {
	protected final ExportHelper helper;

	public ExportUtils(ExportHelper helper) {
		this.helper = helper;
	}

	/** The text with &, <, >, " and ' escaped; null stays null. */
	public String escapeXml(String text) {
		if (text == null) {
			return null;
		}
		StringBuilder out = new StringBuilder(text.length());
		for (char c : text.toCharArray()) {
			switch (c) {
				case '&' -> out.append("&amp;");
				case '<' -> out.append("&lt;");
				case '>' -> out.append("&gt;");
				case '"' -> out.append("&quot;");
				case '\'' -> out.append("&apos;");
				default -> out.append(c);
			}
		}
		return out.toString();
	}
}
