/* Stand-in for the host (the basket/project server), which cannot be had here. */
package egr.eai.types;

public class PMLText {
	private final String text;

	public PMLText(String text) {
		this.text = text;
	}

	public String toPlainString() {
		return text;
	}
}
