/* Stand-in for the host (the basket/project server), which cannot be had here. */
package egr.eai.project;

import egr.eai.exceptions.ReadOnlyPropertyException;
import egr.eai.project.addr.AddressType;
import egr.eai.project.addr.ContactType;
import egr.eai.project.addr.IAddress;
import egr.eai.project.addr.IContact;

import java.util.Collection;

public interface IProjectSettings {
	String getProjectNumber();

	String getExternalReferenceNumber();

	String getCustomerNumber();

	Collection<IAddress> getAddresses();

	IAddress getAddress(AddressType type);

	IAddress newAddress(AddressType type);

	/** Puts the address in place of the one of its type. */
	void setAddress(IAddress address) throws ReadOnlyPropertyException;

	void removeAddress(AddressType type) throws ReadOnlyPropertyException;

	IContact newContact(ContactType type);
}
