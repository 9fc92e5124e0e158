/*
 * Immutable pair of mime type and format that a Reference uses as its kind; neither string is
 * validated or normalised.
 */
package egr.eai.ws.plugins.oex.model;

/**
 * Kind of a reference: its mime type and the format the value is written in.
 */
public class ReferenceType {
	private final String mimeType;
	private final String format;

	public ReferenceType(String mimeType, String format) {
		this.mimeType = mimeType;
		this.format = format;
	}

	public String getMimeType() {
		return mimeType;
	}

	public String getFormat() {
		return format;
	}
}
