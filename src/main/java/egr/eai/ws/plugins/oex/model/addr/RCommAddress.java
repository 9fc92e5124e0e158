/*
 * JAXB-bound holder for one communication address: a type, a scope and an optional value. Because
 * access type is NONE, only the three annotated fields are read or written as XML. toCommAddress
 * turns an unmarshalled instance into the project's CommAddress.
 */
package egr.eai.ws.plugins.oex.model.addr;

import egr.eai.project.addr.CommAddrType;
import egr.eai.project.addr.CommAddress;
import egr.eai.project.addr.ScopeInfo;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "commAddress")
@XmlAccessorType(value = XmlAccessType.NONE)
public class RCommAddress {
	
	@XmlElement(required = true)
	private CommAddrType type;
	
	@XmlElement(required = true)
	private ScopeInfo scope;
	
	@XmlElement()
	private String value;

	public RCommAddress() {
		super();
	}
	
	public RCommAddress(CommAddrType type, ScopeInfo scope, String value) {
		super();
		this.type = type;
		this.scope = scope;
		this.value = value;
	}

	public CommAddrType getType() {
		return type;
	}

	public void setType(CommAddrType type) {
		this.type = type;
	}

	public ScopeInfo getScope() {
		return scope;
	}

	public void setScope(ScopeInfo scope) {
		this.scope = scope;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
	
	/**
	 * Passes the three fields straight to the CommAddress constructor. No check is made here, so
	 * an absent type or scope arrives there as null despite required=true.
	 */
	public CommAddress toCommAddress() {
		return new CommAddress(type, scope, value);
	}

}
