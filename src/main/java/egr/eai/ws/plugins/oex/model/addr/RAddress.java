/*
 * JAXB-bound address from a request that copyToProject merges into the project's address of the
 * same type. The scalar fields and the comm addresses go through FunctionUtils.setNonNull, with
 * each RCommAddress turned into the project's form, and each contact is handed to its own copy
 * step with the settings and the target address. A project address that did not exist before is
 * created from the type and registered only after it has been filled.
 */
package egr.eai.ws.plugins.oex.model.addr;

import egr.eai.exceptions.EAIException;
import egr.eai.project.IProjectSettings;
import egr.eai.project.addr.AddressType;
import egr.eai.project.addr.IAddress;
import egr.eai.ws.plugins.commons.exports.utils.FunctionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "address")
@XmlAccessorType(value = XmlAccessType.NONE)
public class RAddress {
	
	@XmlElement(required = true)
	private AddressType addressType;
	
	@XmlElement()
	private String name;
	
	@XmlElement()
	private String street;
	
	@XmlElement()
	private String postalCode;
	
	@XmlElement()
	private String city;
	
	@XmlElement()
	private String country;
	
	@XmlElement()
	private List<RCommAddress> commAddresses = new ArrayList<>();
	
	@XmlElement()
	private List<RContact> contacts = new ArrayList<>();
	
	public RAddress() {
		super();
	}
	
	/**
	 * Fills the project's address of this type, or a new one, with the non-null values and the
	 * contacts of this address.
	 */
	public IAddress copyToProject(IProjectSettings settings) throws EAIException {
		
		// With no type there is no project address to match, so nothing is copied and the caller
		// gets null rather than an exception.
		if(addressType == null)
			return null;
		
		IAddress address = settings.getAddress(addressType);
		
		boolean newAddress = false;
		// A null from getAddress means the project has no address of this type yet; newAddress
		// records that it must be stored at the end.
		if(address == null) {
			address = settings.newAddress(addressType);
			newAddress = true;
		}
		
		FunctionUtils.setNonNull(name, address::setName);
		FunctionUtils.setNonNull(street, address::setStreet);
		FunctionUtils.setNonNull(postalCode, address::setPostalCode);
		FunctionUtils.setNonNull(city, address::setCity);
		FunctionUtils.setNonNull(country, address::setCountry);
		
		FunctionUtils.setNonNull(commAddresses, 
				commAddrs -> commAddrs.stream()
					.map(commAddr -> commAddr.toCommAddress())
					.collect(Collectors.toList()),
				address::setCommAddresses);
		
		// The field can hold null if JAXB or a caller replaced the initial empty list, so it is
		// checked before the loop.
		if(contacts != null) {
			for(RContact contact : contacts) {
				contact.copyToAddress(settings, address);
			}
		}
		
		// An existing address is changed in place and is not set again; a new one is passed to
		// setAddress once, after its fields and contacts are filled.
		if(newAddress) {
			settings.setAddress(address);
		}
		
		return address;
	}
}
