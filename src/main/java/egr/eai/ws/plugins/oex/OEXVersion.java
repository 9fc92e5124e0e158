/*
 * Holds an immutable major.minor.build version of the OEX format. It is parsed from config strings
 * and used in order names and schema file names; equality compares the dotted string form.
 */
package egr.eai.ws.plugins.oex;

public class OEXVersion {

	public static final String V3_1 = "3.1.1";
	public static final String V3_0 = "3.0.2";
	public static final String V2_3 = "2.3.0";


	private final int major;
	private final int minor;
	private final int build;

	public OEXVersion(int major, int minor, int build) {
		this.major = major;
		this.minor = minor;
		this.build = build;
	}


	public static OEXVersion parseVersion(String version) {
		// "2.3" and "2.3.0" give 2.3.0, and "3.1" and "3.1.1" give 3.1.1. Any other non-null
		// string gives 3.0.2, while null throws NullPointerException from the string switch.
		switch (version) {
			case V2_3:
			case "2.3":
				return new OEXVersion(2, 3, 0);
			case V3_1:
			case "3.1":
				return new OEXVersion(3, 1, 1);
			case V3_0:
			case "3.0.0":
			case "3.0":
			default:
				return new OEXVersion(3, 0, 2);
		}
	}

	public String getSchemaLocation(DocumentType type) {
		// get filename of schema
		return String.format("oex-%s_%s.%s.%s.xsd", type.lName(), major, minor, build);
	}


	public int getMajor() {
		return major;
	}
	public int getMinor() {
		return minor;
	}
	public int getBuild() {
		return build;
	}

	@Override
	public String toString() {
		return String.format("%s.%s.%s", major, minor, build);
	}
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof OEXVersion) {
			return this.toString().equals(obj.toString());
		}
		else {
			return false;
		}
	}
	@Override
	public int hashCode() {
		// This combines the same three numbers that toString prints, so equal versions get equal
		// hashes.
		int hash = 7;
		hash = 37 * hash + this.major;
		hash = 37 * hash + this.minor;
		hash = 37 * hash + this.build;
		return hash;
	}
}
