/*
 * Lists the supported export document types; from parses names case-insensitively and maps null or
 * unknown names to ORDERS.
 */
package egr.eai.ws.plugins.oex;

public enum DocumentType {
	DESADV,
	INVOIC,
	ORDCHG,
	ORDERS,
	ORDRSP,
	QUOTES,
	REQOTE;


	public String lName() {
		return this.name().toLowerCase();
	}
	public static DocumentType from(String type) {
		try {
			return valueOf(type.toUpperCase());
		}
		catch (RuntimeException ex) {
			return ORDERS;
		}
	}
}
