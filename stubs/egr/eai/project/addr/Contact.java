/* Stand-in for the host (the basket/project server), which cannot be had here. */
package egr.eai.project.addr;

import java.util.ArrayList;
import java.util.List;

public class Contact implements IContact {
	private final ContactType contactType;
	private String contactNumber;
	private String title;
	private String firstName;
	private String lastName;
	private List<CommAddress> commAddresses = new ArrayList<>();

	public Contact(ContactType contactType) {
		this.contactType = contactType;
	}

	Contact copy() {
		Contact copy = new Contact(contactType);
		copy.contactNumber = contactNumber;
		copy.title = title;
		copy.firstName = firstName;
		copy.lastName = lastName;
		copy.commAddresses = new ArrayList<>(commAddresses);
		return copy;
	}

	public ContactType getContactType() {
		return contactType;
	}

	public void setContactNumber(String contactNumber) {
		this.contactNumber = contactNumber;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public List<CommAddress> getCommAddresses() {
		return commAddresses;
	}

	public void setCommAddresses(List<CommAddress> commAddresses) {
		this.commAddresses = commAddresses;
	}
}
