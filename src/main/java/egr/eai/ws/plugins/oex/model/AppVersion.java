/*
 * Immutable pair of major and minor version numbers fixed at construction; no range is checked, so
 * negative numbers are kept.
 */
package egr.eai.ws.plugins.oex.model;

/**
 * Version of the exporting application, as major and minor number.
 */
public class AppVersion {
	private final int major;
	private final int minor;

	public AppVersion(int major, int minor) {
		this.major = major;
		this.minor = minor;
	}

	public int getMajor() {
		return major;
	}

	public int getMinor() {
		return minor;
	}
}
