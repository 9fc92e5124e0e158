/* Stand-in for the host's shared plug-in library, which cannot be had here. */
package egr.eai.ws.plugins.commons.exports.model;

import egr.eai.project.addr.AddressType;
import egr.eai.project.addr.IAddress;
import egr.eai.ws.plugins.commons.exports.ExportHelper;

/** A project address as the export templates read it. */
public class Address {
	protected final AddressType addressType;
	protected final String name;
	protected final String street;
	protected final String postalCode;
	protected final String city;
	protected final String country;

	public Address(IAddress addr, ExportHelper helper) {
		this.addressType = addr.getAddressType();
		this.name = addr.getName();
		this.street = addr.getStreet();
		this.postalCode = addr.getPostalCode();
		this.city = addr.getCity();
		this.country = addr.getCountry();
	}

	public AddressType getAddressType() {
		return addressType;
	}

	public String getName() {
		return name;
	}

	public String getStreet() {
		return street;
	}

	public String getPostalCode() {
		return postalCode;
	}

	public String getCity() {
		return city;
	}

	public String getCountry() {
		return country;
	}
}
