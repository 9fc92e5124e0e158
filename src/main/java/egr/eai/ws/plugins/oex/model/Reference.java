/*
 * Immutable triple of kind, value and description fixed at construction. The value stays a plain
 * string in the form its ReferenceType's format names, and none of the three is checked for null.
 */
package egr.eai.ws.plugins.oex.model;

/**
 * Data attached to an article, such as a base64 image or its OBX, with a description.
 */
public class Reference {
	private final ReferenceType type;
	private final String value;
	private final String description;

	public Reference(ReferenceType type, String value, String description) {
		this.type = type;
		this.value = value;
		this.description = description;
	}

	public ReferenceType getType() {
		return type;
	}

	public String getValue() {
		return value;
	}

	public String getDescription() {
		return description;
	}
}
