/* Stand-in for the host (the basket/project server), which cannot be had here. */
package egr.eai.project.addr;

import java.util.ArrayList;
import java.util.List;

public class ProjectAddress implements IAddress {
	private final AddressType addressType;
	private String name;
	private String street;
	private String postalCode;
	private String city;
	private String country;
	private List<CommAddress> commAddresses = new ArrayList<>();
	private final List<IContact> contacts = new ArrayList<>();

	public ProjectAddress(AddressType addressType) {
		this.addressType = addressType;
	}

	public ProjectAddress copy() {
		ProjectAddress copy = new ProjectAddress(addressType);
		copy.name = name;
		copy.street = street;
		copy.postalCode = postalCode;
		copy.city = city;
		copy.country = country;
		copy.commAddresses = new ArrayList<>(commAddresses);
		contacts.forEach(c -> copy.contacts.add(((Contact) c).copy()));
		return copy;
	}

	public AddressType getAddressType() {
		return addressType;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getPostalCode() {
		return postalCode;
	}

	public void setPostalCode(String postalCode) {
		this.postalCode = postalCode;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public List<CommAddress> getCommAddresses() {
		return commAddresses;
	}

	public void setCommAddresses(List<CommAddress> commAddresses) {
		this.commAddresses = commAddresses;
	}

	public List<IContact> getContacts() {
		return contacts;
	}

	public void addContact(IContact contact) {
		contacts.add(contact);
	}
}
