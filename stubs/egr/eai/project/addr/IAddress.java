/* Stand-in for the host (the basket/project server), which cannot be had here. */
package egr.eai.project.addr;

import java.util.List;

public interface IAddress {
	AddressType getAddressType();

	String getName();

	void setName(String name);

	String getStreet();

	void setStreet(String street);

	String getPostalCode();

	void setPostalCode(String postalCode);

	String getCity();

	void setCity(String city);

	String getCountry();

	void setCountry(String country);

	List<CommAddress> getCommAddresses();

	void setCommAddresses(List<CommAddress> commAddresses);

	List<IContact> getContacts();

	void addContact(IContact contact);
}
