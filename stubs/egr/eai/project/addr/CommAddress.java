/* Stand-in for the host (the basket/project server), which cannot be had here. */
package egr.eai.project.addr;

public record CommAddress(CommAddrType type, ScopeInfo scope, String value) {
	public CommAddrType getType() {
		return type;
	}

	public ScopeInfo getScope() {
		return scope;
	}

	public String getValue() {
		return value;
	}
}
